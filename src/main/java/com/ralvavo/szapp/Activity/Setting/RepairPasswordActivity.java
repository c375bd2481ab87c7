/*
 * Lets a signed-in user change the password: onClick sends the submit button to repairPassword,
 * which checks the three fields and then posts the old and new passwords with the stored user id.
 * The async response callbacks never touch views; they post message codes to handler, which runs
 * on the main thread, hides the progress dialog and shows the outcome. On success the saved
 * preferences are cleared and the user is sent to the login screen. The left button and the back
 * key both open PersonalInforActivity instead of only closing.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairPasswordActivity extends BaseActivity implements View.OnClickListener {

	// 头部
	private TextView part_top_text_title;
	// 文本框
	private EditText edOldPassword, edNewPassword, edNewPasswordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_password);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("修改密码");
		edOldPassword = (EditText) findViewById(R.id.ed_old_password);
		edNewPassword = (EditText) findViewById(R.id.ed_new_password);
		edNewPasswordAgain = (EditText) findViewById(R.id.ed_new_password_again);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			Intent intent = new Intent(RepairPasswordActivity.this,
					PersonalInforActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_login:
			repairPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns super's result as well, so the default back handling also runs on the activity that
	 * is already finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent;
			intent = new Intent(RepairPasswordActivity.this,
					PersonalInforActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. Code 0
	 * shows msg.obj, 1 shows success without leaving, and 2 wipes all saved preferences, including
	 * the user id, then opens login. Every code hides the dialog first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				showText("成功");
				break;
			case 2:
				SharedPreferenceUtils.clear(getBaseContext());
				showText("成功");
				Intent intent = new Intent(RepairPasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};

	public void repairPassword() {
		if (!InterfaceUrls.isNetworkReady(RepairPasswordActivity.this)) {
			showText("网络异常");
			return;
		}
		// Trimming makes whitespace-only input count as empty in the checks below.
		String oldPassword = edOldPassword.getText().toString().trim();
		String newPassword = edNewPassword.getText().toString().trim();
		String repeatNewPassword = edNewPasswordAgain.getText().toString()
				.trim();
		if (oldPassword == null || oldPassword.equals("")) {
			showText("旧密码不能为空");
			return;
		}
		if (newPassword == null || newPassword.equals("")
				|| repeatNewPassword == null || repeatNewPassword.equals("")) {
			showText("新密码不能为空");
			return;
		}
		// Runs after both emptiness tests, so the mismatch message appears only when both new
		// fields hold text.
		if (!newPassword.equals(repeatNewPassword)) {
			showText("两次密码必须一致");
			return;
		}
		// Shown only after every check passes; each callback path below posts a message that
		// dismisses it.
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		// The user id comes from saved preferences, and if none is stored the empty default is
		// sent.
		params.put("id",
				SharedPreferenceUtils.get(getBaseContext(), Contact.ID, ""));
		params.put("oldPassword", oldPassword);
		// repeatNewPassword equals newPassword here, since the check above returned on any
		// mismatch.
		params.put("newPassword", repeatNewPassword);
		client.post(InterfaceUrls.ChangePasswordUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// A missing success field throws JSONException and falls through to
							// the generic data-error message below.
							Boolean success = response.getBoolean("success");
							if (success) {
								// Success posts code 2, which logs the user out locally and forces
								// a new login with the changed password.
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

					// This overload handles failures with a JSON body and the next one handles
					// non-JSON bodies; both post the same code-0 text so the dialog always closes.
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
