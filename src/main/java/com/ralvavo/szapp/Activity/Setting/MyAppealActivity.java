/*
 * Lists the current user's appeals, filtered by status tab. The user id comes from
 * SharedPreferences when the activity is created. Each tab change, plus the first load, calls
 * getData. getData builds a URL from the id and a status segment and fetches it with GET. On
 * success it refills the shared list and sends message 1, and the handler attaches or refreshes
 * the adapter. Tapping a row opens HistoryAppealActivity for that appeal.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.MyAppealInfoBean;
import com.ralvavo.szapp.adapter.MyAppealListAdapter;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的诉求
 *
 */
public class MyAppealActivity extends BaseActivity implements View.OnClickListener {

	private TextView part_top_text_title;
	private RadioGroup radioGroup1;

	private AsyncHttpClient client;
	/**
	 * User id from SharedPreferences. If none is stored it defaults to "", which leaves an empty
	 * segment in the request URL.
	 */
	private String id;
	private ListView lv_my_appeal;
	/**
	 * A single list instance, shared with the adapter. It is refilled in place so the adapter
	 * keeps showing the same object.
	 */
	private ArrayList<MyAppealInfoBean>list;
	private MyAppealListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appeal);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("我的诉求");
		list=new ArrayList<MyAppealInfoBean>();
		
		id=(String) SharedPreferenceUtils.get(getBaseContext(), Contact.ID, "");
		client = new AsyncHttpClient();
		client.setTimeout(30000);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		// This fires only when the checked button changes, so tapping the tab that is already
		// selected does not reload.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					getData(0);
					break;
				case R.id.radio1:
					getData(1);
					break;
				case R.id.radio2:
					getData(2);
					break;

				default:
					break;
				}
			}
		});

		lv_my_appeal=(ListView) findViewById(R.id.lv_my_appeal);
		lv_my_appeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent=new Intent(MyAppealActivity.this,HistoryAppealActivity.class);
				// The tapped item is handed to HistoryAppealActivity as its KEY_BEAN extra.
				intent.putExtra(Contact.KEY_BEAN, list.get(position));
				startActivity(intent);
			}
		});
		// The first load asks for tab 0 (all appeals) directly, without going through the radio
		// group listener.
		getData(0);
	}
	
	public void getData(int code){
		if (InterfaceUrls.isNetworkReady(MyAppealActivity.this)) {
			// Tab index to status path segment: 0 becomes the literal "null" (all), 1 becomes "10"
			// (in progress), 2 becomes "20" (handled). Any other index leaves status null, and
			// the concatenation appends that as "null" as well.
			String status=null;
			switch (code) {
			case 0:
				status="null";
				break;
			case 1:
				status="10";
				break;
			case 2:
				status="20";
				break;
			default:
				break;
			}
			
			// Example: with id "7" and code 1, the URL is MyAppealPublicUrl + "7/10". With code 0
			// it is MyAppealPublicUrl + "7/null".
			String url=InterfaceUrls.MyAppealPublicUrl+id+"/"+status;
			dialog.show();
			client.get(url, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);	
					try {
						if (response.getBoolean("success")) {
							ArrayList<MyAppealInfoBean> appealInfoBeans=JsonTools.getMyAppealInfo(response.getString("data"));
							// The list is emptied only when new rows came; a refusal keeps the shown
							// rows, which the adapter still counts.
							list.clear();
							// Rows are copied one by one into the existing list instead of
							// replacing it, so the adapter's reference stays valid.
							for (MyAppealInfoBean myAppealInfoBean : appealInfoBeans) {
								list.add(myAppealInfoBean);
							}
							handler.sendEmptyMessage(1);
						}else{
							handler.obtainMessage(0,response.getString("msg")).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						 handler.obtainMessage(0,"数据异常，请重试").sendToTarget();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					 handler.obtainMessage(0,"网络请求失败").sendToTarget();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					 handler.obtainMessage(0,"网络请求失败").sendToTarget();
				}
			});
		}else{
			showText("网络异常");
		}
	}
	/**
	 * Each message ends one request, so the dialog is dismissed before any case is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				// The adapter is created on the first successful load. Later loads only notify it,
				// because it already holds the same list.
				if (adapter==null) {
					adapter=new MyAppealListAdapter(MyAppealActivity.this, list);
					lv_my_appeal.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				
				// The empty-list prompt appears only after a successful load that returned no
				// rows.
				if (list.size()==0) {
					showText("无数据");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
