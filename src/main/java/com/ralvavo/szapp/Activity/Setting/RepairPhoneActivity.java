/*
 * Changes the account's mobile number in two steps. The code button sends the new number to the
 * verification-code service, and the OK button posts the old number, new number, password and code
 * to the change service. Both requests share one AsyncHttpClient with a 30-second timeout and
 * report back through handler on the main thread. A successful code request starts a worker thread
 * running runnable, which counts num down from 60 and drives the button label through handler
 * messages 3 to 5. A successful change opens the login screen.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.StringUilt;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairPhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the latest countdown thread; message 1 replaces it with a new one each time.
	 */
	Thread thread;
	
	/**
	 * Seconds left on the countdown. The worker thread writes it, and the main thread reads it
	 * when message 3 updates the button text.
	 */
	int num = 60;
	Runnable runnable;
	
	private AsyncHttpClient client;
	private TextView part_top_text_title;
	private EditText ed_old_phone;
	private EditText ed_new_password;
	private EditText ed_new_phone;
	private Button btn_YZM;
	private EditText ed_YZM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_phone);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("修改手机");
		ed_old_phone = (EditText) findViewById(R.id.ed_old_phone);
		ed_new_password = (EditText) findViewById(R.id.ed_new_password);
		ed_new_phone = (EditText) findViewById(R.id.ed_new_phone);
		ed_YZM = (EditText) findViewById(R.id.ed_YZM);
		btn_YZM = (Button) findViewById(R.id.btn_YZM);
		client = new AsyncHttpClient();
		client.setTimeout(30000);
		
		// 验证码倒计时
		runnable = new Runnable() {
			@Override
			public void run() {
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
		// All four fields are read on every click, even for the back button, so each branch gets
		// trimmed values.
		String oldPhone = ed_old_phone.getText().toString().trim();
		String password = ed_new_password.getText().toString().trim();
		String phone = ed_new_phone.getText().toString().trim();
		String YZM = ed_YZM.getText().toString().trim();
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			Intent intent = new Intent(RepairPhoneActivity.this,
					PersonalInforActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_OK:
			changePhone(oldPhone,password,YZM,phone);
			break;
		case R.id.btn_YZM:
			// Only the length is checked, so any 11-character text passes; otherwise no request is
			// made.
			if (phone == null || phone.equals("")
					|| phone.length() != 11) {
				showText("请输入正确的手机号码");
				return;
			}
			getRcode(phone);
		// After getRcode the case falls through into default, which only breaks.
		default:
			break;
		}
	}
	
	/**
	 * Mirrors the left button; super still runs afterwards, so default back handling applies too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent;
			intent = new Intent(RepairPhoneActivity.this,
					PersonalInforActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 0 shows msg.obj as text, 1 starts the countdown, 2 shows success and goes to login. 3, 4 and
	 * 5 update the code button. Messages 0 to 2 dismiss the dialog first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 3 to 5 come from the countdown, not from a request, so they leave the progress
			// dialog alone; otherwise a tick could close the dialog of a change request still in
			// flight.
			if (dialog != null && msg.what < 3)
				dialog.dismiss();
			switch (msg.what) {
			case 0: {
				showText(msg.obj.toString());
				break;
			}
			case 1:
				// Resetting before starting means a repeated code request counts from 60 again
				// instead of resuming an old count.
				num = 60;
				thread = new Thread(runnable);
				thread.start();
				break;
			case 2:
				showText("成功");
				Intent intent = new Intent(RepairPhoneActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 3:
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

		}
	};
	
	/**
	 * Checks run in this order: network, old number, new number, password, code. The first failure
	 * shows its message and returns; for example, a 10-digit old number stops at the second check.
	 */
	public void changePhone(String oldPhone, String password,
			String rcode,String phone) {
		if (!InterfaceUrls.isNetworkReady(RepairPhoneActivity.this)) {
			showText("网络异常");
			return;
		}
		if (StringUilt.isEmpty(oldPhone) || oldPhone.length() != 11) {
			showText("请输入正确的旧手机号码");
			return;
		}
		if (StringUilt.isEmpty(phone) || phone.length() != 11) {
			showText("请输入正确的新手机号码");
			return;
		}
		if (password == null || password.equals("")) {
			showText("请输入密码");
			return;
		}
		if (rcode == null || rcode.equals("")) {
			showText("请输入验证码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("oldMobile", oldPhone);
		params.put("newMobile", phone);
		params.put("password", password);
		params.put("validateCode", rcode);
		// Shown only after validation, so early returns never leave it open; every callback path
		// dismisses it through code 0 or 2.
		dialog.show();
		client.post(InterfaceUrls.ChangePhoneUrl, params,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							Boolean success = response.getBoolean("success");
							if (success) {
								handler.sendEmptyMessage(2);
							} else {
								handler.obtainMessage(0,
										response.getString("msg"))
										.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.obtainMessage(0, "数据异常，请重试")
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						handler.obtainMessage(0, "网络请求失败").sendToTarget();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						handler.obtainMessage(0, "网络请求失败").sendToTarget();
					}
				});
	}

	/**
	 * Called only after onClick has checked the number's length. Success posts code 1 to start the
	 * countdown, and any failure posts code 0.
	 */
	public void getRcode(String phone) {
		if (!InterfaceUrls.isNetworkReady(RepairPhoneActivity.this)) {
			showText("网络异常");
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("businessType", 1);
		client.post(InterfaceUrls.YZMUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The countdown starts only when the server says the code was sent.
							if (response.getBoolean("success")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.obtainMessage(0, response.getString("msg"))
										.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.obtainMessage(0, "数据异常，请重试")
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						handler.obtainMessage(0, "网络请求失败").sendToTarget();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						handler.obtainMessage(0, "网络请求失败").sendToTarget();
					}
				});

	}
}
