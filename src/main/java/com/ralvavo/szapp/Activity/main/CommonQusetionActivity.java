/*
 * Shows a pageable list of common questions for the unit passed in the intent, with
 * pull-to-refresh and load-more from the list view. getData posts the unit key and the current
 * page, and httpPost appends each returned row to both list, which keeps every row loaded so far,
 * and beanList, which the adapter shows. It then sends a what code to the handler, which dismisses
 * the dialog and updates the screen. getListData narrows beanList to the rows of list whose
 * question contains the search text. The page field is rolled back when a request cannot be sent
 * or fails.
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
import com.ralvavo.szapp.Bean.CommonQuestionContentBean;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.adapter.CommonnQuesListAdapter;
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
 * 常见问题的列表
 */
public class CommonQusetionActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private TextView part_top_text_title;
	private EditText ed_title;
	private LinearLayout Linear_write_appeal;// 搜索框布局

	private XListView listView;
	private UnitBean bean;// 单位数据Bean
	private int page = 1;// 页码
	/**
	 * Rows the adapter displays. The adapter keeps this same object, so the list is cleared and
	 * refilled in place and never reassigned.
	 */
	private ArrayList<CommonQuestionContentBean> beanList;
	private CommonnQuesListAdapter adapter;
	/**
	 * Every row loaded since the last refresh, unfiltered. It is the source getListData reads when
	 * the search text narrows beanList.
	 */
	private ArrayList<CommonQuestionContentBean> list;

	/**
	 * what 0 is a network failure, 1 means beanList has changed, and 2 carries the text to show in
	 * obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 0:
				showText("网络异常");
				// A failed load-more asks for the same page next time.
				if (page > 1) {
					page--;
				}
				break;
			case 1:
				// 设置列表内容
				if (beanList.size() == 0) {
					showText("没有相关信息");
				} else {
					// The adapter is made on the first non-empty result and reused after that, so
					// later pages only need a change notice.
					if (adapter == null) {
						adapter = new CommonnQuesListAdapter(
								CommonQusetionActivity.this, beanList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				showText(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_qusetion);

		// The unit passed as KEY_TYPE supplies the title and the codeKey for every page request. It is
		// read without a null check, so callers must always pass it.
		bean = (UnitBean) getIntent().getSerializableExtra(Contact.KEY_TYPE);
		beanList = new ArrayList<>();
		list=new ArrayList<>();
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText(bean.getCodeName());
		
		Linear_write_appeal = (LinearLayout) findViewById(R.id.Linear_write_appeal);
		Linear_write_appeal.setVisibility(View.GONE);
		ed_title=(EditText) findViewById(R.id.ed_title);
		
		
		// 问题列表
		listView = (XListView) findViewById(R.id.listView1);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CommonQusetionActivity.this, QuestionActivity.class);
				// 列表带有头部，位置需减一
				intent.putExtra(Contact.KEY_INFO, beanList.get(position-1));
				startActivity(intent);
			}
		});
		getData();
	}

	/**
	 * Sends postData as a JSON body with a 30 second timeout. An empty page leaves both lists
	 * unchanged and only shows a message, chosen by whether any row has been loaded yet.
	 */
	public void httpPost(String url, String postData) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		try {
			StringEntity stringEntity = new StringEntity(postData.toString());
			client.post(CommonQusetionActivity.this, url, stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// 取出数据，存入集合
							ArrayList<CommonQuestionContentBean> lists = JsonTools
									.getDetailInfo(response);
							if(lists.size()!=0){
								for (CommonQuestionContentBean commonQuestionContentBean : lists) {
									list.add(commonQuestionContentBean);
									beanList.add(commonQuestionContentBean);
								}
								// A search in the box keeps filtering the rows shown.
								getListData();
								// Message 1 makes the handler create the adapter or notify it of
								// the new rows.
								handler.sendEmptyMessage(1);
							}else{
								if(beanList.size()==0){
									handler.obtainMessage(2, "没有相关信息").sendToTarget();
								}else{
									handler.obtainMessage(2, "无更多信息").sendToTarget();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							System.out.println("失败"+responseString);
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
		if (InterfaceUrls.isNetworkReady(CommonQusetionActivity.this)) {
			dialog.show();
			String postData = ServiceCallHelper.getCommonListInfo(
					bean.getCodeKey(), page);
			httpPost(InterfaceUrls.UnitDetailUrl, postData);
		} else {
			showText("网络异常");
			// Offline, the page raised by onLoadMore is rolled back, for example from 3 to 2, so
			// the next pull asks for page 3 again. Page 1 is kept as it is.
			if (page > 1) {
				page--;
			}
		}
	}

	/* 结束列表的刷新与加载 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	/* 单击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.btn_search:
			getListData();
			break;
		default:
			break;
		}

	}

	/**
	 * Filters by plain substring match on the question text. An empty or blank search leaves
	 * beanList as it is, holding every loaded row.
	 */
	public void getListData() {
		String title=ed_title.getText().toString().trim();
		if(!StringUilt.isEmpty(title)){
			beanList.clear();
			for(int i=0;i<list.size();i++){
				if(list.get(i).getKldgQuestion().contains(title)){
					beanList.add(list.get(i));
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh starts over from page 1 with both lists emptied. The adapter is told at once, so
		// the old rows vanish before the reply arrives.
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
		// Each pull asks for the next page. getData or the handler undoes this step if the request
		// cannot be sent or fails.
		page++;
		getData();
		onLoad();
		
	}
	
	
}
