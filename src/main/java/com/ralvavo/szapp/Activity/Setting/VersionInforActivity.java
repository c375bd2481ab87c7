/*
 * Shows the app version from SysEnv under a fixed title and closes when the title bar's left
 * button is clicked.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.SysEnv;

public class VersionInforActivity extends BaseActivity implements View.OnClickListener{

	private TextView part_top_text_title;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_infor);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("版本信息");
		tv_version = (TextView) findViewById(R.id.tv_version);
		// SysEnv.getAppVersion supplies the text after the "V" prefix, and it is set once in
		// onCreate.
		tv_version.setText("版本号：V" + SysEnv.getAppVersion(VersionInforActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
