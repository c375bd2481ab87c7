/*
 * Runs a company query for the name passed in the intent and lists the results. getData builds the
 * request path from the name, the stored card number or mobile number, and Contact's IP and MAC
 * values, and getInfo fetches it. The callback stores the parsed rows in arrayList and signals the
 * handler, which dismisses the dialog and either sets a new adapter or shows a message. what 0
 * means arrayList is ready, and what 1 carries a message.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CompanyInfoBean;
import com.ralvavo.szapp.adapter.EnterpriseListAdapter;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringUilt;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 企业信息显示 */
public class EnterpriseShowActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView part_top_text_title;
	private ListView listview;
	/**
	 * Filled in the success callback before message 0 is sent, so the handler reads it only after
	 * it has been assigned.
	 */
	private ArrayList<CompanyInfoBean> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_show);
		initView();
		getData();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
	}

	public void getData() {
		// The KEY_COMPANY name is both the screen title and the first path segment of the query.
		String name = getIntent().getStringExtra(Contact.KEY_COMPANY);
		part_top_text_title.setText(name);

		// 优先使用证件号，没有则使用手机号
		String no = (String) SharedPreferenceUtils.get(this, Contact.CARD_NO,
				"");
		String ip = Contact.IP;
		String mac = Contact.MAC;
		// With no name, no request is made and the dialog is never shown, so the list stays empty.
		if (!StringUilt.isEmpty(name)) {
			if (StringUilt.isEmpty(no)) {
				no = (String) SharedPreferenceUtils.get(this, Contact.MOBILE,
						"");
			}
			// Path segments are joined with slashes, giving CompanyInfoUrl followed by
			// name/no/ip/mac in that order.
			String url = InterfaceUrls.CompanyInfoUrl + name + "/" + no + "/"
					+ ip + "/" + mac;
			dialog.show();
			getInfo(url);
		}
	}

	public void getInfo(String url) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Boolean success = response.getBoolean("success");
					if (success) {
						arrayList = JsonTools.getCompanyInfo(response
								.getString("data"));
						handler.sendEmptyMessage(0);
					} else {
						handler.obtainMessage(1, response.getString("msg"))
								.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(1, "数据异常，请重试").sendToTarget();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				handler.obtainMessage(1, "网络请求失败").sendToTarget();
			}

			// Both failure overloads send the same message, whether or not the error body parsed
			// as JSON.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				handler.obtainMessage(1, "网络请求失败").sendToTarget();
			}

		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 0:
				// Each successful reply gets a fresh adapter over the new list.
				if (arrayList.size() != 0) {
					listview.setAdapter(new EnterpriseListAdapter(arrayList,
							EnterpriseShowActivity.this));
				} else {
					showText("没有查询到相关信息");
				}
				break;
			case 1:
				showText(msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Every click on a view using this listener closes the screen, without checking which view
		// was clicked.
		finish();
	}
}
