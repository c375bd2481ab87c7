/*
 * Shows one pushed message that MainActivity opens: the title, content and creation time arrive as
 * Intent extras and fill three text views under a fixed header.
 */
package com.ralvavo.szapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.Contact;

public class MainListDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView part_top_text_title;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list_detail);
		
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		
		String time = getIntent().getStringExtra(Contact.KEY_TIME);
		String content = getIntent().getStringExtra(Contact.KEY_CONTENT);
		String title = getIntent().getStringExtra(Contact.KEY_TITLE);
		part_top_text_title.setText("消息推送");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// Only the text before the first space is shown; a time with no space appears whole.
		tv_time.setText(time.split(" ")[0]);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Any click routed to this listener closes the screen and returns to the caller.
		finish();
	}
}
