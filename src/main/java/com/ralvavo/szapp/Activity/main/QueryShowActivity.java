/*
 * Loads and shows the detail of one record named by the PKID and WFID the caller passes in.
 * onCreate reads the ids and binds the views before getData posts them. The success callback
 * parses the reply into five string fields and sends message 0, which writes those fields to the
 * views. Any error sends message 1 carrying the text to show. The fields are filled only in the
 * callback, so message 0 is sent only after a full parse.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.StringUilt;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 信件信息查询 
 */
public class QueryShowActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title;
	private TextView tv_content_from;
	private TextView part_top_text_title;
	private TextView tv_time_from;
	private TextView tv_result;
	private TextView tv_result_time;
	private String titleStr;
	private String contentStr;
	private String timeFromStr;
	private String resultStr;
	private String resultTimeStr;
	/**
	 * Record ids read from the intent in initView. Both go into the detail request.
	 */
	private String PKID,WFID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_show);
		initView();
		getData();
	}

	private void initView() {
		PKID = getIntent().getStringExtra(Contact.KEY_PKID);
		WFID = getIntent().getStringExtra(Contact.KEY_WFID);
		part_top_text_title = (TextView)findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("市民诉求");
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_content_from = (TextView)findViewById(R.id.tv_content_from);
		tv_time_from = (TextView)findViewById(R.id.tv_time_from);
		tv_result = (TextView)findViewById(R.id.tv_result);
		tv_result_time = (TextView)findViewById(R.id.tv_result_time);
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
		// After 30 seconds without an answer the request fails, and the failure callback reports a
		// network error.
		client.setTimeout(30000);
		try {
			StringEntity stringEntity = new StringEntity(postData.toString());
			client.post(this, url, stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try{
								if(response!=null){
								// The reply must hold a boolean success and a data string. data is
								// itself JSON text, parsed again below into the record's fields.
								Boolean success = response.getBoolean("success");
								String datas = response.getString("data");
								if(success){
									JSONObject jData=new JSONObject(datas);
									//标题
									titleStr = jData.getString("fmTopic");
									contentStr = jData.getString("fmContent");
									timeFromStr = jData.getString("fromTime");
									resultStr = jData.getString("doverDesc");
									resultTimeStr = jData.getString("doverTime");
									handler.sendEmptyMessage(0);
						         }else{
						        	// When success is false, the server's own msg is shown.
						        	handler.obtainMessage(1,response.getString("msg")).sendToTarget(); 
								 }
								}else{
									handler.obtainMessage(1,"数据异常，请重试").sendToTarget(); 
								}
							
							}catch(Exception e){
								handler.obtainMessage(1,"数据异常，请重试").sendToTarget(); 
							}
							
							
							System.out.println("接送" + response.toString());
						}

						// 如果请求失败的话回调
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							System.out.println("失败" + responseString.toString());
							handler.obtainMessage(1,"网络请求失败").sendToTarget(); 
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		// Offline, nothing is sent and the page stays empty apart from the message.
		if(InterfaceUrls.isNetworkReady(this)){
			dialog.show();
			String postData = ServiceCallHelper.getQueryDetailInfo(
							PKID,WFID);
			httpPost(InterfaceUrls.SQGKInfoUrl,
					postData);
		}else{
			showText("网络异常");
		}
	}


	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				tv_title.setText("主题:"+titleStr);
				tv_content_from.setText("内容："+contentStr);
				tv_time_from.setText("来信时间："+timeFromStr);
				// An empty result or time shows the placeholder 无 rather than an empty label, so a
				// record with no result reads 处理结果:无.
				if(StringUilt.isEmpty(resultStr)){
					tv_result.setText("处理结果:"+"无");
				}else{
					tv_result.setText("处理结果:"+resultStr);
				}
				if(StringUilt.isEmpty(resultTimeStr)){
					tv_result_time.setText("处理时间："+"无");
				}else{
					tv_result_time.setText("处理时间："+resultTimeStr);
				}
				break;
			case 1:
				// Text from any failure path, sent as msg.obj.
				showText(msg.obj.toString());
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
