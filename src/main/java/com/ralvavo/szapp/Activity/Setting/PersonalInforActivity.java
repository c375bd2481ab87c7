/*
 * Shows the signed-in user's phone number and real-name verification status, and refetches the
 * status each time the screen resumes. getData requests the user record for the stored member id,
 * parses it into bean and posts message 2. The handler for message 2 maps the state to a label, a
 * colour and the code field, then stores code in shared preferences. For state "3" it also stores
 * the name and card number and picks the avatar by sex. Clicks use code to pick a verification
 * screen, offer a logout that clears shared preferences, and open other settings screens.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UserInfoBean;
import com.ralvavo.szapp.cui.MyDialog;
import com.ralvavo.szapp.imp.OnMyMultiClickListener;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringUilt;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <一句话功能简述>个人信息
 */
public class PersonalInforActivity extends BaseActivity implements View.OnClickListener {
	private TextView part_top_text_right, part_top_text_title, tv_phone,tv_statue;
	/**
	 * One Intent is reused for every navigation. setClass only changes the target, so a bean put
	 * for a verification screen stays attached for later targets.
	 */
	private Intent intent = new Intent();
	/**
	 * The bean starts empty and is replaced by the parsed server data before message 2 is posted.
	 */
	private UserInfoBean bean;
	private ImageView imageView1;
	/**
	 * code is 0 until the first successful load, then 1 to 4, matching the four status labels set
	 * below.
	 */
	private int code;
	// 处理消息
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, whether it reports success or an
			// error.
			if (dialog!=null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				// A null or empty state is treated as not verified, which gives code 1.
				if (bean.getState()==null||bean.getState().equals("")) {
					tv_statue.setText("未认证");
					tv_statue.setTextColor(getResources().getColor(R.color.red_l));
					code=1;
				}else{
					// A state other than "2", "3" or "4" leaves code unchanged. The store below
					// then writes whatever code was before, for example 0 on a first load.
					switch (bean.getState()) {
					case "2":
						tv_statue.setText("认证中");
						tv_statue.setTextColor(getResources().getColor(R.color.red_l));
						code=2;
						break;
					case "3":
						tv_statue.setText("认证成功");
						tv_statue.setTextColor(getResources().getColor(R.color.word_title));
						code=3;
						// The name is stored only when it is non-null, not the literal "null" and
						// not empty; otherwise USER is overwritten with an empty string.
						if (bean.getName()!=null&&!bean.getName().equals("null")&&!bean.getName().equals("")) {
							SharedPreferenceUtils.put(getBaseContext(), Contact.USER, bean.getName());
						}else{
							SharedPreferenceUtils.put(getBaseContext(), Contact.USER, "");
						}
						// A sex of "1" shows the man icon; any other value shows the woman icon.
						if (bean.getSex().equals("1")) {
							imageView1.setImageResource(R.drawable.icon_man);
						}else{
							imageView1.setImageResource(R.drawable.icon_woman);
						}
						String cardNo = bean.getCardNo();
						// The card number is stored only when it is present. Otherwise the
						// previously stored CARD_NO is kept.
						if (!StringUilt.isEmpty(cardNo)&&!cardNo.equals("null")) {
							SharedPreferenceUtils.put(getBaseContext(), Contact.CARD_NO, cardNo);
						}
						break;
					case "4":
						tv_statue.setText("认证失败");
						tv_statue.setTextColor(getResources().getColor(R.color.red_l));
						code=4;
						break;
					default:
						break;
					}
				}
				// code is stored as a string, for example code 3 becomes "3".
				SharedPreferenceUtils.put(getBaseContext(), Contact.STATE, code+"");
				break;

			case 0:
				showText(msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_infor);
		bean = new UserInfoBean();
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		tv_statue = (TextView) findViewById(R.id.tv_statue);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// The phone number comes from local preferences, so it shows even without a network.
		String mobile = (String) SharedPreferenceUtils.get(getBaseContext(), Contact.MOBILE, "");
		tv_phone.setText(mobile);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("我的信息");
		part_top_text_right = (TextView) findViewById(R.id.part_top_text_right);
		part_top_text_right.setText("注销");

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume means the status changes made in the verification screens
		// appear after returning here.
		getData();
	}
	private void getData() {
		if (InterfaceUrls.isNetworkReady(PersonalInforActivity.this)) {
			// The dialog shown here is dismissed by the handler on both the success and the error
			// messages.
			dialog.show();
			String memberId = (String) SharedPreferenceUtils.get(getBaseContext(), Contact.ID, "");
			// The member id is appended directly to the URL; if no id is stored, it falls back to
			// an empty string.
			String url = InterfaceUrls.UserInfoUrl+memberId;
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(30000);
			client.get(url, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getBoolean("success")) {
							String data = response.getString("data");
							// bean is reassigned on the callback thread before message 2 is
							// posted, and the handler reads it afterwards.
							bean =JsonTools.getUserInfo(data);
							handler.sendEmptyMessage(2);
						}else{
							String error = response.getString("msg");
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
		}else{
			showText("网络异常");
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
			case R.id.part_top_text_right:
				MyDialog mydialog = new MyDialog(PersonalInforActivity.this, "退出账号", "退出", "取消", new OnMyMultiClickListener() {
					@Override
					public void onMySureClick() {
						// Logout clears every preference key, including ID, MOBILE, STATE, USER
						// and CARD_NO, then closes the screen.
						SharedPreferenceUtils.clear(getBaseContext());
						finish();
					}
					@Override
					public void onMyCancelClick() {
					}
				});
				mydialog.show();
				WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
				// Both dimensions come from the screen width. For example, a width of 1080 gives a
				// dialog of 864 by 324.
				lp.width = (int) (mScreenWidth * 0.8); 
				lp.height = (int) (mScreenWidth * 0.3);
				mydialog.getWindow().setAttributes(lp);
			break;
		case R.id.linear_Realname:
			if (InterfaceUrls.isNetworkReady(PersonalInforActivity.this)) {
				// State 1 opens the first verification screen without extras. States 2 to 4 pass
				// the loaded bean to their screen.
				switch (code) {
				case 1:
					intent.setClass(PersonalInforActivity.this, RealnameActivity.class);
					break;
				case 2:
					intent.setClass(PersonalInforActivity.this, RealnameTwoActivity.class);
					intent.putExtra(Contact.KEY_BEAN, bean);
					break;
				case 3:
					intent.setClass(PersonalInforActivity.this, RealnameThreeActivity.class);
					intent.putExtra(Contact.KEY_BEAN, bean);
					break;
				case 4:
					intent.setClass(PersonalInforActivity.this, RealnameFourActivity.class);
					intent.putExtra(Contact.KEY_BEAN, bean);
					break;
				default:
					// No state has loaded yet, so there is no screen to open.
					return;
				}
				startActivity(intent);
			}else{
				showText("无网络链接");
			}
			break;
		case R.id.linear_MyAppeal:
			 intent.setClass(this, MyAppealActivity.class);
			 startActivity(intent);
			break;
		case R.id.linear_Feedback:
			 intent.setClass(this, FeedbackActivity.class);
			 startActivity(intent);
			break;
		case R.id.btn_rapair_password:
			 intent.setClass(this, RepairPasswordActivity.class);
			 startActivity(intent);
			 // The password and phone screens close this activity, while the other targets leave
			 // it on the back stack, so returning triggers onResume and a new fetch.
			 this.finish();
			break;
		case R.id.btn_rapair_phone:
			 intent.setClass(this, RepairPhoneActivity.class);
			 startActivity(intent);
			 this.finish();
			break;
			case R.id.linear_AboutUs:
			 intent.setClass(this, AboutUsActivity.class);
			 startActivity(intent);
			break;
		case R.id.linear_VersionInfo:
			 intent.setClass(this, VersionInforActivity.class);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}
}
