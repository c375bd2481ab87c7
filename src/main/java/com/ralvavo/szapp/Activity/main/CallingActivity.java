/*
 * Shows a call screen whose title is set in onCreate; onClick switches on the clicked view's id.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.InterfaceUrls;

/**
 * The back button finishes this screen, and btn_calling dials the fixed number through
 * InterfaceUrls.getCallPhone.
 */
public class CallingActivity extends BaseActivity implements View.OnClickListener{
	private TextView part_top_text_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling);
		part_top_text_title=(TextView)findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("拨打电话");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.btn_calling:
			// The number is a string literal, so changing it means editing this line; placing the
			// call is left to getCallPhone.
			InterfaceUrls.getCallPhone(this, "028-12345");			
			break;
		default:
			break;
		}
	}
	

}
