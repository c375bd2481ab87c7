/*
 * Entry page for writing a letter. The write button sends a user without a saved token to login
 * and a user with one to the letter form.
 */
package com.ralvavo.szapp.Activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

/**
 * 
 * 我要写信
 */
public class WriteLettersActivity extends BaseActivity implements View.OnClickListener{
	private TextView part_top_text_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_letters);
		part_top_text_title = (TextView)findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("我要写信");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		default:
			break;
		// The default label sits before this case, but a switch matches case labels first, so
		// btn_write still reaches here.
		case R.id.btn_write:
			Intent intent = new Intent();
			String login_state = (String) SharedPreferenceUtils.get(
					WriteLettersActivity.this, Contact.TOKEN, "");
			// A missing token comes back as the default empty string, so null and empty both count
			// as logged out.
			if (login_state == null||login_state.equals("")) {
				intent.setClass(this, LoginActivity.class);
			} else {
				intent.setClass(this, WrittingLetterActivity.class);
			}
			startActivity(intent);
			break;
		}
	}
}
