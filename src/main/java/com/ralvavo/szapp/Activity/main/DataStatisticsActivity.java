/*
 * Loads one notice by the id from the intent and shows its title, publish date and HTML body.
 * initView starts the GET request. The response callback turns the reply into a NoticeBean or an
 * error text and posts it to the handler, which dismisses the dialog and fills the views. what 1
 * carries the bean, and what 0 carries a message to show.
 */
package com.ralvavo.szapp.Activity.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.NoticeBean;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 通知公告详情 */
public class DataStatisticsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView part_top_text_title;

	private TextView tv_title;
	private TextView tv_time;
	private WebView wv;
	/**
	 * Notice id from KEY_ID, read once in initView.
	 */
	private String id;

	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				NoticeBean bean = (NoticeBean) msg.obj;
				tv_title.setText(bean.getTitle());
				tv_time.setText(bean.getPublishdate());
				// With a null base URL, the content is loaded as a plain HTML string, using the
				// settings applied in initView.
				wv.loadDataWithBaseURL(null, bean.getContent(), "text/html","utf-8", null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_statistics);
		initView();
	}

	private void initView() {
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("通知公告");
		id=getIntent().getStringExtra(Contact.KEY_ID);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		wv = (WebView) findViewById(R.id.wv);
		
		dialog.show();
		
		AsyncHttpClient client=new AsyncHttpClient();
		client.setTimeout(30000);
		// The id from KEY_ID is appended to NoticeUrl as is. The request starts while the view is
		// still being built, so the dialog is shown first.
		client.get(InterfaceUrls.NoticeUrl+id, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A reply without success, msg or any of the three data fields throws
					// JSONException and ends in the retry message.
					Boolean success=response.getBoolean("success");
					if(success){
						// data is read as a string and parsed again into its own object before its
						// fields are copied.
						JSONObject jsonObject=new JSONObject(response.getString("data"));
						NoticeBean bean=new NoticeBean();
						bean.setContent(jsonObject.getString("content"));
						bean.setPublishdate(jsonObject.getString("publishdate"));
						bean.setTitle(jsonObject.getString("title"));
						handler.obtainMessage(1, bean).sendToTarget();
						
					}else{
						handler.obtainMessage(0, response.getString("msg")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				handler.obtainMessage(0, "请检查网络设置").sendToTarget();
			}
			
		});

		// Webview处理
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
	}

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
