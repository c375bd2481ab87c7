/*
 * Collects four ratings and an optional reason for one case, identified by three intent extras,
 * and posts them as JSON to the comments endpoint. Each response callback reports back through the
 * Handler: message 1 on success, or message 0 with text. While the user picks ratings, the
 * listeners on groups 2 and 4 each check the other group to decide whether the reason field is
 * shown. On submit, all four labels are re-read from the checked buttons before anything is sent,
 * so the values the listeners stored never reach the request.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.StringEntityUTF8;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <一句话功能简述>我的评论
 */
public class MyCommentsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * At submit, groups 1 to 4 feed contactRating, attitudeRating, solvedRating and overallRating
	 * in that order.
	 */
	private RadioGroup radioGroup1, radioGroup2, radioGroup3,radioGroup4;
	/**
	 * The rating fields hold the visible label text of the checked buttons, so the comparisons
	 * with "不满意" depend on the text in the layout.
	 */
	private String WFID, WSKEY, WSCODE, contactRating, attitudeRating, solvedRating, overallRating;
	private LinearLayout Linear_reason;
	private EditText ed_reason;
	private TextView part_top_text_right, part_top_text_title, textView1;

	/**
	 * Message 1 shows a toast and closes the screen. Message 0 shows msg.obj as the toast, so any
	 * sender of 0 must attach a non-null object.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showText("提交成功");
				finish();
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
		setContentView(R.layout.activity_my_comments);

		initView();
	}

	private void initView() {
		// These three extras are read once and passed unchanged into the request body built at
		// submit.
		WFID = getIntent().getStringExtra(Contact.KEY_WFID);
		WSKEY = getIntent().getStringExtra(Contact.KEY_WSKEY);
		WSCODE= getIntent().getStringExtra(Contact.KEY_WSCODE);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_right = (TextView) findViewById(R.id.part_top_text_right);
		textView1 = (TextView) findViewById(R.id.textView1);
		part_top_text_title.setText("我的评论");
		part_top_text_right.setText("提交");
		part_top_text_right.setTextColor(getResources().getColor(
				R.color.white));
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup4 = (RadioGroup) findViewById(R.id.radioGroup4);
		Linear_reason = (LinearLayout) findViewById(R.id.Linear_reason);
		ed_reason = (EditText) findViewById(R.id.ed_reason);
		ed_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The count is taken from the whole field, not from the change arguments. For
				// example, 30 characters typed shows "还可以输入120个字" against the 150 total.
				int num = ed_reason.getText().toString().length();
				textView1.setText("还可以输入"+(150-num)+"个字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The reason field is shown while either group 2 or group 4 is rated unsatisfied
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// radio2_2 opens the reason field on its own. Any other choice in group 2 defers to
			// the label currently checked in group 4.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio2_2:
					Linear_reason.setVisibility(View.VISIBLE);
					break;
				default:
					// This also assigns overallRating as a side effect. Submit re-reads it, so
					// here the value only drives visibility.
					overallRating = ((RadioButton) findViewById(radioGroup4
							.getCheckedRadioButtonId())).getText().toString();
					if (overallRating.equals("不满意")) {
						Linear_reason.setVisibility(View.VISIBLE);
					}
					else {
						Linear_reason.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// This mirrors the group 2 listener: radio4_2 opens the field, and any other choice
			// defers to group 2's current label.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio4_2:
					Linear_reason.setVisibility(View.VISIBLE);
					break;
				default:
					attitudeRating = ((RadioButton) findViewById(radioGroup2
							.getCheckedRadioButtonId())).getText().toString();
					if (attitudeRating.equals("不满意")) {
						Linear_reason.setVisibility(View.VISIBLE);
					}
					else {
						Linear_reason.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;

		case R.id.part_top_text_right:
			// The submitted values are the labels of the checked buttons, read fresh on every
			// press and before the network check.
			contactRating = ((RadioButton) findViewById(radioGroup1
					.getCheckedRadioButtonId())).getText().toString();
			attitudeRating = ((RadioButton) findViewById(radioGroup2
					.getCheckedRadioButtonId())).getText().toString();
			solvedRating = ((RadioButton) findViewById(radioGroup3
					.getCheckedRadioButtonId())).getText().toString();
			overallRating = ((RadioButton) findViewById(radioGroup4.getCheckedRadioButtonId())).getText().toString();
			if (InterfaceUrls.isNetworkReady(MyCommentsActivity.this)) {
				String reason = "";
				// If attitude is satisfied and overall is "不满意", the trimmed reason is sent. If
				// neither is "不满意", an empty reason is sent even when text was typed while the
				// field was visible.
				if (attitudeRating.equals("不满意")||overallRating.equals("不满意")) {
					reason = ed_reason.getText().toString().trim();
				}
				AsyncHttpClient client = new AsyncHttpClient();
				// The timeout is 30000 ms, i.e. 30 seconds.
				client.setTimeout(30000);
				String postData = ServiceCallHelper.getCommentInfo(contactRating, attitudeRating, solvedRating,overallRating, reason, WSCODE, WSKEY, WFID);
				StringEntity stringEntity;
				try {
					// If this constructor throws, the exception is only printed, so the user sees
					// no message and nothing is posted.
					stringEntity = new StringEntityUTF8(postData);
					client.post(MyCommentsActivity.this, InterfaceUrls.CommentsUrl, stringEntity, "application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// The "success" value is cast to Boolean. If the key is missing,
								// get throws JSONException and the generic retry message is shown.
								if ((Boolean) response.get("success")) {
									handler.sendEmptyMessage(1);
								}else{
									String error = response.getString("msg");
									handler.obtainMessage(0, error).sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
							}
						}
						// Both failure overloads post the same text, covering error bodies that
						// parse as JSON and those that do not.
						@Override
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
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
			else{
				showText("网络异常");
			}
			break;
		default:
			break;
		}
	}
}
