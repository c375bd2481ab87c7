/*
 * Fills five read-only text views from the UserInfoBean extra and closes when the title bar's left
 * button is clicked.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UserInfoBean;
import com.ralvavo.szapp.utils.Contact;

/**
 * Shows the real-name details passed in the launching intent under Contact.KEY_BEAN, read-only. A
 * missing extra leaves bean null and fails on first use.
 */
public class RealnameTwoActivity extends BaseActivity implements View.OnClickListener{

	private TextView part_top_text_title;
	private TextView tv_1;//name
	private TextView tv_2;//bir
	private TextView tv_3;//sex
	private TextView tv_4;//address
	private TextView tv_5;//NO

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_two);
		
		tv_1=(TextView) findViewById(R.id.tv_name);
		tv_2=(TextView) findViewById(R.id.tv_bir);
		tv_3=(TextView) findViewById(R.id.tv_sex);
		tv_4=(TextView) findViewById(R.id.tv_address);
		tv_5=(TextView) findViewById(R.id.tv_NO);
		
		
		part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("实名认证信息");
		
		UserInfoBean bean=(UserInfoBean) getIntent().getSerializableExtra(Contact.KEY_BEAN);
		
		tv_1.setText(bean.getName());
		// Keeps only the text before the first space, so "A B" shows as "A"; a value with no space
		// is shown whole.
		tv_2.setText(bean.getBirthday().split(" ")[0]);
		// Only the exact string "1" picks the first label; any other value, including an empty
		// one, picks the second, and a null sex throws here.
		if(bean.getSex().equals("1"))
		{
			tv_3.setText("男");
		}
		else
		{
			tv_3.setText("女");
		}
		tv_4.setText(bean.getAddress());
		tv_5.setText(bean.getCardNo());

	}


	/**
	 * Only the title bar's left button is handled, and it closes the screen without returning a
	 * result.
	 */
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
