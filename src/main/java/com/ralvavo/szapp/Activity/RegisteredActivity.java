/*
 * Registers a new account from a phone number, password and SMS verification code. Tapping the
 * code button posts the number to the code endpoint, and a success reply sends message 1 to the
 * handler, which starts a thread that counts num down from 60 and drives the button through
 * messages 5, 3 and 4. Tapping register runs the input checks in register and then posts the
 * account fields. Every network callback reports back through the handler, which shows text on
 * message 0 and closes the screen on message 2.
 */
package com.ralvavo.szapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.evnotra.chengdu12345.UserAgreementActivity;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册部分
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
	private TextView part_top_text_title;// 顶部标题

	private EditText ed_username;// 用户名手机号
	private EditText ed_password;// 密码
	private EditText ed_code;// 验证码
	private CheckBox checkBox1;// 接受免责
	private Button btn_YZM;// 获取验证码
	private TextView tv_XY;// 协议

	AsyncHttpClient client;// 网络请求框架
	/**
	 * Seconds left in the code countdown. Message 1 resets it to 60, and the countdown thread
	 * lowers it by one each second.
	 */
	int num = 60;
	Thread thread;
	Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);

		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("新用户注册");

		ed_username = (EditText) findViewById(R.id.ed_username);
		ed_password = (EditText) findViewById(R.id.ed_password);
		ed_code = (EditText) findViewById(R.id.ed_code);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		btn_YZM = (Button) findViewById(R.id.btn_YZM);
		tv_XY = (TextView) findViewById(R.id.tv_XY);
		tv_XY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RegisteredActivity.this, UserAgreementActivity.class);
				startActivity(intent);
			}
		});
		client = new AsyncHttpClient();
		// 30 * 1000 gives a 30000 ms timeout for every request made through this client.
		client.setTimeout(30 * 1000);// 设置超时

		// Built once and reused by each countdown thread. Message 5 disables the button before the
		// first tick, each one-second tick sends 3 so the handler relabels the button with the new
		// num, and 4 restores the button once num reaches 0. Starting from 60, this shows the
		// labels 59 down to 0 over about 60 seconds.
		runnable = new Runnable() {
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

	/**
	 * 点击事件
	 */

	@Override
	public void onClick(View v) {
		// All three fields are read and trimmed on every click, including the back button, so
		// register receives values without surrounding spaces.
		String phone = ed_username.getText().toString().trim();
		String password = ed_password.getText().toString().trim();
		String rcode = ed_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_login: // 注册
			register(phone, password, rcode);
			break;

		case R.id.btn_YZM: // 验证码
			// Only the length is checked here. A trimmed 11-digit number passes, and a 10-digit
			// one shows the hint.
			if (phone != null && !phone.equals("") && phone.length() == 11) {
				getRcode(phone);
			} else {
				showText("请输入正确的手机号码");
			}
			break;

		case R.id.part_top_text_left_btn:
			finish();
			break;
		}
	}

	/**
	 * 处理提示信息与验证码倒计时
	 */
	Handler handler = new Handler() {
		// The handler is created as a field on the main thread, so messages sent from network
		// callbacks and from the countdown thread run here on the UI thread.
		public void handleMessage(Message msg) {
			// Replies (0 to 2) dismiss the progress dialog; countdown ticks (3 to 5) leave it, so a
			// request sent during the countdown keeps its dialog until its reply.
			if (dialog != null && msg.what < 3)
				dialog.dismiss();

			switch (msg.what) {
			case 0: // 提示信息
				showText(msg.obj.toString());
				break;

			case 2: // 注册成功
				showText("成功");
				finish();
				break;

			case 1: // 发送短信，开始倒计时
				num = 60;
				thread = new Thread(runnable);
				thread.start();
				break;
			case 5:
				btn_YZM.setClickable(false);
				break;
			case 4:
				btn_YZM.setText("获取验证码");
				btn_YZM.setClickable(true);
				break;
			case 3:
				btn_YZM.setText("重新发送（" + num + "秒）");
				break;
			}
		}
	};

	/**
	 * 注册
	 */
	@SuppressWarnings("deprecation")
	public void register(String phone, String password,String rcode) {

		// Checks run in this order: network, an 11-character phone, a non-empty password, a
		// non-empty code, then the agreement checkbox. The first one that fails shows its hint and
		// nothing is sent.
		if (InterfaceUrls.isNetworkReady(this)) {
			if (phone != null && !phone.equals("") && phone.length() == 11) {
				if (password != null && !password.equals("")) {
					if (rcode != null && !rcode.equals("")) {
						if (!checkBox1.isChecked()) {
							showText("请先阅读《用户协议及隐私政策》");
						} else {

							RequestParams params = new RequestParams();

							params.put("mobile", phone);
							params.put("password", password);
							params.put("verifyCode", rcode);

							// The progress dialog stays up until the handler receives message 0 or
							// 2 from one of the callbacks below.
							dialog.show();

							client.post(InterfaceUrls.RegisterUrl, params, new JsonHttpResponseHandler() {
								// 成功方法
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									// A missing or non-boolean success field throws JSONException,
									// which ends in the generic data-error message below.
									try {
										// 返回值，判断是否成功
										if (response.getBoolean("success")) {
											handler.sendEmptyMessage(2);

										} else {
											handler.obtainMessage(0, response.getString("msg")).sendToTarget();

										}
									} catch (JSONException e) {
										e.printStackTrace();
										handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
									}
								}

								// 失败方法
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									// Both failure overloads, for JSON and for plain-text error
									// bodies, send the same text, so either kind of failure
									// dismisses the dialog.
									super.onFailure(statusCode, headers, throwable, errorResponse);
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

					} else {
						showText("请输入验证码");
					}

				} else {
					showText("请输入密码");
				}

			} else {
				showText("请输入正确的手机号码");
			}

		} else {
			showText("网络异常");
		}

	}

	/**
	 * 获取验证码
	 */
	public void getRcode(String phone) {
		if (InterfaceUrls.isNetworkReady(this)) {
			// The dialog is shown before the request and covers the wait until message 0 or 1
			// arrives.
			dialog.show();
			RequestParams params = new RequestParams();

			params.put("mobile", phone);// 手机号
			params.put("businessType", 0);
			client.post(InterfaceUrls.YZMUrl, params, new JsonHttpResponseHandler() {
				// 成功方法
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// The countdown starts only when the server says the code was sent.
						if (response.getBoolean("success")) {
							handler.sendEmptyMessage(1);
						} else {
							handler.obtainMessage(0, response.getString("msg")).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
					}

				}

				// 失败方法
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					handler.obtainMessage(0, "网络请求失败").sendToTarget();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					handler.obtainMessage(0, "网络请求失败").sendToTarget();
				}

			});
		} else {
			showText("网络异常");
		}

	}

}
