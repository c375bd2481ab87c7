/*
 * Login screen. It checks the phone number and password, posts them asynchronously to the login
 * URL and, on success, saves the token, mobile and ID in shared preferences. Every outcome of the
 * request is sent as a message to handler. The handler dismisses the loading dialog, shows a toast
 * and, on success, opens PersonalInforActivity and finishes this screen. Other clicks open the
 * registration or forgot-password screens.
 */
package com.ralvavo.szapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.Setting.ForgetPasswordActivity;
import com.ralvavo.szapp.Activity.Setting.PersonalInforActivity;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A single Intent is reused for navigation, and setClass replaces its target before each
	 * startActivity.
	 */
	private Intent intent = new Intent();

	private TextView part_top_text_title;

	private EditText ed_username;
	private EditText ed_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("用户登录");

		ed_username = (EditText) findViewById(R.id.ed_username);
		ed_password = (EditText) findViewById(R.id.ed_password);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 网络请求登录
			login();
			break;
		case R.id.tv_register:
			// 注册界面
			intent.setClass(this, RegisteredActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_forget_password:
			// 忘记密码
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.part_top_text_left_btn:
			finish();
			break;
		}

	}

	private void login() {
		if (InterfaceUrls.isNetworkReady(this)) {
			String mobile = ed_username.getText().toString().trim();
			String password = ed_password.getText().toString().trim();
			// The trimmed number must be exactly 11 characters. For example, "1380013800" (10
			// chars) is rejected before any request is made.
			if (mobile == null || mobile.equals("")|| mobile.length()!=11) {
				showText("请输入正确的手机号码");
				return;
			}
			if (password == null || password.equals("")) {
				showText("密码不能为空");
				return;
			}
			// The dialog is dismissed only in handleMessage, so every callback below must post a
			// message or it stays visible.
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(30 * 1000);
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			params.put("password", password);
			client.post(InterfaceUrls.LoginUrl, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// The expected body is a JSON object with a boolean "success". Its
								// "data" field holds a JSON object encoded as a string, so it is
								// parsed a second time. On failure, the "msg" field carries the
								// error text.
								if (response.getBoolean("success")) {
									String data=response.getString("data");
									JSONObject jsonObject=new JSONObject(data);
									String token=jsonObject.getString(Contact.TOKEN);
									SharedPreferenceUtils.put(getBaseContext(), Contact.TOKEN, token);
									SharedPreferenceUtils.put(getBaseContext(), Contact.MOBILE, jsonObject.getString("mobile"));
									SharedPreferenceUtils.put(getBaseContext(), Contact.ID, jsonObject.getString(Contact.ID));
									// Message code 2 means success and carries no payload.
									handler.sendEmptyMessage(2);
								}else {
									String error=response.getString("msg");
									// Message code 0 means failure. Its obj holds the text to show
									// as a toast.
									handler.obtainMessage(0, error).sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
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

						// A JSON array body does not match the expected object, so it is reported
						// as a data error.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
						}

					});
		} else {
			showText("网络异常");
		}

	}

	/**
	 * Created during construction on the main thread, so it handles messages on the main looper.
	 * That makes it safe to touch views and start activities from the HTTP callbacks. Unknown
	 * codes only dismiss the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 2:
				showText("成功");
				startActivity(new Intent(LoginActivity.this,PersonalInforActivity.class));
				finish();
				break;

			}

		}
	};

}
