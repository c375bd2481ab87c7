/*
 * Screen that shows the user agreement layout with a fixed title. onClick finishes the screen when
 * the clicked view has the id part_top_text_left_btn, and ignores any other id.
 */
package com.evnotra.chengdu12345;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
	private TextView part_top_text_title;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("用户协议及隐私");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		}

	}

}
