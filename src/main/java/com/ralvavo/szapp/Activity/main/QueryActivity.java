/*
 * Lists records for the unit passed in, one server page at a time, and opens a record's detail on
 * tap. getData posts the unit's code key with the current page number. The response handler
 * appends each row to list, which keeps every loaded row, and to beanList, which the adapter
 * shows, then signals handler to build or refresh the adapter. Pull-to-refresh resets page to 1
 * and empties both lists, load-more advances page, and a failed or offline load steps page back.
 */
package com.ralvavo.szapp.Activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.QueryBean;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.adapter.QueryListAdapter;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.StringUilt;
import com.ralvavo.szapp.view.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 查询页面
 */
public class QueryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private TextView part_top_text_title;
	private ArrayList<QueryBean> list;
	private ArrayList<QueryBean> beanList;
	private XListView listView;
	private QueryListAdapter adapter;
	private EditText ed_title;
	private UnitBean bean;
	private LinearLayout Linear_write_appeal;
	/**
	 * Server page to request next. It starts at 1 and is changed by refresh, load-more and failed
	 * loads before getData reads it.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		// The caller must pass a UnitBean under KEY_TYPE. Its code name becomes the title and its code
		// key selects the data, so a missing extra fails at the next use.
		bean = (UnitBean) getIntent().getSerializableExtra(Contact.KEY_TYPE);
		beanList = new ArrayList<QueryBean>();
		list = new ArrayList<QueryBean>();
		part_top_text_title = (TextView)findViewById(R.id.part_top_text_title);
		part_top_text_title.setText(bean.getCodeName());
		Linear_write_appeal = (LinearLayout)findViewById(R.id.Linear_write_appeal);
		Linear_write_appeal.setVisibility(View.GONE);
		ed_title = (EditText)findViewById(R.id.ed_title);
		listView = (XListView) findViewById(R.id.listView1);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is one past the data index, so position 1 opens
				// beanList.get(0). The record's pkID and wfID are what QueryShowActivity needs to
				// load its detail.
				QueryBean bean = beanList.get(position-1);
				Intent intent = new Intent(QueryActivity.this,QueryShowActivity.class);
				intent.putExtra(Contact.KEY_PKID, bean.getPkID());
				intent.putExtra(Contact.KEY_WFID, bean.getWfID());
				startActivity(intent);
			}
		});
		getData();
	}
	
	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            服务地址
	 * @param postData
	 *            请求参数
	 */
	public void httpPost(String url, String postData) {
		AsyncHttpClient client = new AsyncHttpClient();
		// A request with no answer after 30 seconds reaches the failure callbacks, which send
		// message 0.
		client.setTimeout(30000);
		try {
			StringEntity stringEntity = new StringEntity(postData.toString());
			client.post(this, url, stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ArrayList<QueryBean> lists = JsonTools.getQueryInfo(response);
							// An empty page ends loading. With nothing shown yet it reports no
							// matching information, otherwise no more information, and page keeps
							// its advanced value.
							if(lists.size()!=0){
								for(QueryBean bean:lists){
									list.add(bean);
									beanList.add(bean);
								}
								// A search in the box keeps filtering the rows shown.
								getListData();
								handler.sendEmptyMessage(1);
							}else{
							if(beanList.size()==0){
							handler.obtainMessage(2, "没有相关信息").sendToTarget();
							}else{
								handler.obtainMessage(2, "无更多信息").sendToTarget();
							  } 
							}
						}

						// 如果请求失败的话回调
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							System.out.println("失败" + responseString.toString());
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							handler.sendEmptyMessage(0);
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		// Offline, no request is made. Since onLoadMore has already advanced page, it is stepped
		// back: page 3 returns to 2, so the next load-more asks for 3 again.
		if(InterfaceUrls.isNetworkReady(this)){
			dialog.show();
			String postData = ServiceCallHelper.getDetailInfo(
							bean.getCodeKey(), page);
			httpPost(InterfaceUrls.SQGKUrl,
					postData);
		}else{
			showText("网络异常");
			if (page > 1) {
				page--;
			}
		}
	}
	private void onLoad() {
		// onRefresh and onLoadMore call this right after getData returns, so the list's indicators
		// stop while the request is still pending and the progress dialog covers the wait.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first closes the progress dialog opened by getData.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText("网络异常");
				// A failed load-more asks for the same page next time.
				if (page > 1) {
					page--;
				}
				break;
			case 1:
				// Message 1 is sent only after a non-empty page, so an empty beanList here means
				// the search text matched none of the loaded rows.
				if(beanList.size() == 0){
					showText("没有相关信息");
				}else{
					// The adapter is created with the first shown data and is given beanList
					// itself, so later pages need only a notify.
					if(adapter==null){
						adapter = new QueryListAdapter(QueryActivity.this, beanList);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}

				break;
			case 2:
				showText((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			getListData();
			break;
			case R.id.part_top_text_left_btn:
				finish();
				break;
		default:
			break;
		}

	}
	public void getListData(){
		// Only non-empty text rebuilds beanList, from the rows in list whose topic contains it as
		// a case-sensitive substring. With empty text, beanList keeps its current rows.
		String str=ed_title.getText().toString().trim();
		if(!StringUilt.isEmpty(str)){
			beanList.clear();
			 for(int i=0;i<list.size();i++){
				 if(list.get(i).getFmTopic().contains(str)){
					 beanList.add(list.get(i));
				 }
			 }
			 // 尚未加载出数据时列表适配器还不存在
			 if(adapter!=null){
				 adapter.notifyDataSetChanged();
			 }
		}
	}

	@Override
	public void onRefresh() {
			  // Both lists are cleared and the adapter notified before the new request, so old
			  // rows leave the screen and page 1 starts a fresh list.
			  page = 1;
			  beanList.clear();
			  list.clear();
			  if (adapter != null) {
				  adapter.notifyDataSetChanged();
			  }
			  getData();
			  onLoad();
	}

	@Override
	public void onLoadMore() {
			  // page is advanced before getData, which reads it. A failure later steps it back.
			  page++;
			  getData();
			  onLoad();
		
	}
}
