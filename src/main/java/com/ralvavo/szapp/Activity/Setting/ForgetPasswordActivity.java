/*
 * Resets a forgotten password using a phone number, a new password and an SMS verification code.
 * Tapping btn_YZM checks the phone number and calls getRcode, which posts it to YZMUrl. When the
 * server reports success, the handler resets num and starts a background thread that counts down
 * on btn_YZM, keeping it unclickable until the count ends. Tapping btn_OK calls resetPassword,
 * which validates the three fields and posts them to ResetUrl. Every reply and countdown tick
 * reaches the UI as a numbered message (0 to 5) to the shared handler.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView part_top_text_title;
	private Button btn_YZM;
	private EditText ed_username,ed_code,ed_password;
	/**
	 * One client with a 30-second timeout serves both the code request and the reset request.
	 */
	AsyncHttpClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		client = new AsyncHttpClient();
		part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("忘记密码");
		ed_username=(EditText) findViewById(R.id.ed_username);
		ed_code=(EditText) findViewById(R.id.ed_code);
		ed_password=(EditText) findViewById(R.id.ed_password);
		btn_YZM=(Button) findViewById(R.id.btn_YZM);
		client=new AsyncHttpClient();
		client.setTimeout(30000);
		// Countdown body for the background thread. Example: num starts at 60; each pass sleeps
		// one second, decrements and sends 3, so the label reads 59, 58 … 0. Then message 4
		// restores the button.
		runnable = new Runnable() {
			@Override
			public void run() {
				// Message 5 makes the button unclickable first, so no second code can be requested
				// while the count runs.
				handler.sendEmptyMessage(5);
				while (num > 0) {
					try {
						Thread.sleep(1000);
						num--;
						 handler.sendEmptyMessage(3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				 handler.sendEmptyMessage(4);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// All three fields are read and trimmed on every click, even for buttons that use none of
		// them.
		String phone=ed_username.getText().toString().trim();
		String password=ed_password.getText().toString().trim();
		String rcode=ed_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.btn_YZM:
			// Only the length is checked, and it must be exactly 11 characters after trimming; the
			// characters themselves are not checked to be digits.
			if (phone!=null&&!phone.equals("")&&phone.length()==11) {
				getRcode(phone);
			}else{
				showText("请输入正确的手机号码");
			}
			break;
		case R.id.btn_OK:
			resetPassword(phone,password,rcode);
			break;
			
		default:
			break;
		}
	}


	/**
	 * Checks run in order: network, phone, password, code. The first one that fails shows its
	 * prompt and sends nothing. The password only has to be non-empty.
	 */
	public void resetPassword(String phone,String password,String rcode){
		if (InterfaceUrls.isNetworkReady(ForgetPasswordActivity.this)) {
			
			if (phone!=null&&!phone.equals("")&&phone.length()==11) {
				if (password!=null&&!password.equals("")) {
					if(rcode!=null&&!rcode.equals("")){
						RequestParams params = new RequestParams();
						params.put("mobile", phone);
						params.put("newPassword", password);
						params.put("validateCode", rcode);
						// The handler dismisses this dialog on messages 0 to 2, and every callback
						// below ends by sending one of them.
						dialog.show();
						client.post(InterfaceUrls.ResetUrl, params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									// If the success or msg field is missing, a JSONException is
									// thrown, and the catch shows the generic data-error text
									// instead.
									if (response.getBoolean("success")) {
										handler.sendEmptyMessage(2);
									}else{
										handler.obtainMessage(0,response.getString("msg")).sendToTarget();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									 handler.obtainMessage(0,"数据异常，请重试").sendToTarget();
								}
							}
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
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
						showText("请输入验证码");
					}
				}else{
					showText("请输入密码");
				}
			}else{
				showText("请输入正确的手机号码");
			}
		}else{
			showText("网络异常");
		}
	}

	/**
	 * The phone number is not validated here, so callers must check it first, as onClick does.
	 */
	public void getRcode(String phone){
		if (InterfaceUrls.isNetworkReady(ForgetPasswordActivity.this)) {
			// businessType 2：找回密码
			RequestParams params = new RequestParams();
			params.put("mobile", phone);
			// businessType is sent as the number 2, which marks the code as being for password
			// recovery.
			params.put("businessType", 2);
			
			dialog.show();
		    client.post(InterfaceUrls.YZMUrl, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);	
					try {
						// The countdown starts only when the server says the code was sent.
						if (response.getBoolean("success")) {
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
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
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
	 * Seconds left in the countdown. The background thread writes it, and the handler reads it
	 * when building the label.
	 */
	int num = 60;
	/**
	 * Created when the activity is constructed, so it processes messages on the main thread. This
	 * lets the network callbacks and the countdown thread update views safely through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed on replies (0 to 2), not on the countdown messages.
			if (dialog!=null && msg.what < 3) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				// Resetting num before starting the thread makes each new countdown begin at 60,
				// even though the previous one stopped at 0.
				num=60;
				thread = new Thread(runnable);
				thread.start();
				break;
			case 2://成功后关闭页面
				showText("成功");
				finish();
				break;
			case 3:
				// The label shows whatever num holds when this message is handled, not the value
				// at the moment it was sent.
				btn_YZM.setText("重新发送（" + num + "秒）");
				break;
			case 4:
				btn_YZM.setText("获取验证码");
				btn_YZM.setClickable(true);
				break;
			case 5:
				btn_YZM.setClickable(false);
				break;

			default:
				break;
			}
		};
	};
	Runnable runnable;
	Thread thread;
}
