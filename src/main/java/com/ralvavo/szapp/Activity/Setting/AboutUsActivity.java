/*
 * Shows the about-us screen, sets its title in initView, and closes when the top-left button is
 * clicked.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView part_top_text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();

	}

	private void initView() {
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		// Only the top-left back button is handled. Clicks on other views leave the screen open.
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		}
	}
}
