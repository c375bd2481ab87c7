/*
 * Shows the detail of a single appeal. The appeal arrives as a MyAppealInfoBean in the KEY_BEAN
 * extra. onCreate binds the views and, if the network is ready, calls getData. getData posts a
 * JSON body built from the bean's wscode and wskey to MyHistoryAppealUrl. On success it parses the
 * reply into infoBean and sends message 1, and the handler then calls setInfo to fill the views.
 * The right-hand button opens MyCommentsActivity with the work-flow id and the same wscode and
 * wskey.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.HistoryInfoBean;
import com.ralvavo.szapp.Bean.MyAppealInfoBean;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.StringUilt;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史诉求
 *
 */
public class HistoryAppealActivity extends BaseActivity implements View.OnClickListener{

	private TextView part_top_text_title,part_top_text_right;
	private ImageButton imageButton;
	private TextView tv_title,tv_time,tv_content,tv_ZT,tv_result;
	private LinearLayout Linear_time;
	private TextView tv_time_return;
	/**
	 * Appeal passed in from the list. It supplies the status that setInfo tests and the
	 * credentials used for the detail request.
	 */
	private MyAppealInfoBean bean;
	/**
	 * Starts as an empty placeholder and is replaced by the parsed reply. If the right button is
	 * tapped before the reply arrives, it reads values from the placeholder.
	 */
	private HistoryInfoBean infoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_appeal);
		bean=(MyAppealInfoBean) this.getIntent().getSerializableExtra(Contact.KEY_BEAN);
		part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
		
		part_top_text_right=(TextView) findViewById(R.id.part_top_text_right);
		part_top_text_right.setVisibility(View.GONE);
		
		imageButton=(ImageButton) findViewById(R.id.part_top_text_right_btn);
		imageButton.setVisibility(View.VISIBLE);
		
		// Created up front so infoBean is never null before the detail request completes.
		infoBean=new HistoryInfoBean();
		part_top_text_title.setText("历史诉求");
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_ZT=(TextView) findViewById(R.id.tv_ZT);
		tv_result=(TextView) findViewById(R.id.tv_result);
		Linear_time=(LinearLayout) findViewById(R.id.Linear_time);
		tv_time_return=(TextView) findViewById(R.id.tv_time_return);
		if (InterfaceUrls.isNetworkReady(HistoryAppealActivity.this)) {
			getData();
		}else{
			showText("网络异常");
		}
	}
	
	/**
	 * Runs only from handler message 1, after infoBean has been replaced with the server's data.
	 */
	public void setInfo(){
		tv_title.setText(infoBean.getFmTopic());
		tv_time.setText(infoBean.getFromTime());
		tv_content.setText(infoBean.getFmContent());
		String result = infoBean.getDeverDesc();
	  // A blank result, or the literal text "null", is treated as no result and shows the
	  // placeholder text.
	  if (!StringUilt.isEmpty(result)&&!result.equals("null")){
		tv_result.setText(result);
	  }else{
		tv_result.setText("暂无数据");
	  }
		String ZT = null;
		// Only "10" (in progress) and "20" (handled) are recognised. Any other status leaves ZT
		// null, so the status label ends up empty and the button and return-time row are left
		// unchanged.
		if (bean.getAppealStatus().equals("10")) {
			ZT="处理中";
			Linear_time.setVisibility(View.GONE);
			imageButton.setClickable(false);
			imageButton.setImageResource(R.drawable.appeal_imgs);
		}else if(bean.getAppealStatus().equals("20")){
			ZT="已处理";
			imageButton.setClickable(true);
			imageButton.setImageResource(R.drawable.writting);
			Linear_time.setVisibility(View.VISIBLE);
			tv_time_return.setText(infoBean.getDeverTime());
			
		}
		tv_ZT.setText(ZT);
	}
	private void getData(){
		// 获取详情
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		// The request body is the string returned by ServiceCallHelper for this appeal's wscode
		// and wskey. It is sent unchanged as the application/json entity.
		String postData = ServiceCallHelper.getHistoryInfo(
                this.
                bean.getWscode(),
                bean.getWskey());
		  dialog.show();
		try {
			StringEntity entity = new StringEntity(postData);
		
			client.post(HistoryAppealActivity.this,InterfaceUrls.MyHistoryAppealUrl,entity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								if (response.getBoolean("success")) {
									// infoBean is assigned before message 1 is sent, so setInfo
									// reads the new values.
									infoBean =JsonTools.getHistoryInfo(response.getString("data"));
									handler.sendEmptyMessage(1);
								} else {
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
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is dismissed for every message, because each message marks the end of the single
	 * detail request.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				setInfo();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.part_top_text_right_btn:
			Intent intent=new Intent(this, MyCommentsActivity.class);
			// Carries the work-flow id from the fetched detail, plus the list bean's credentials,
			// so the comments page can look up the same appeal.
			intent.putExtra(Contact.KEY_WFID, infoBean.getWfID());
		    intent.putExtra(Contact.KEY_WSCODE, bean.getWscode());
		    intent.putExtra(Contact.KEY_WSKEY, bean.getWskey());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
