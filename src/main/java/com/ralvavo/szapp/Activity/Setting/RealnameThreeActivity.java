/*
 * Shows submitted verification details taken from the UserInfoBean passed in the intent: name,
 * birthday, sex, address and card number. The back button is its only action.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UserInfoBean;
import com.ralvavo.szapp.utils.Contact;

/**
 * @describe------实名认证信息展示页面
 */
public class RealnameThreeActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_1,tv_2,tv_3,tv_4,tv_5;
	private ImageView imageView1;
	private TextView part_top_text_title;
	
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_realname_three);
	tv_1=(TextView) findViewById(R.id.tv_1);
	tv_2=(TextView) findViewById(R.id.tv_2);
	tv_3=(TextView) findViewById(R.id.tv_3);
	tv_4=(TextView) findViewById(R.id.tv_4);
	tv_5=(TextView) findViewById(R.id.tv_5);
	 
	imageView1=(ImageView) findViewById(R.id.imageView1);
	part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
	part_top_text_title.setText("实名认证信息");
	// Read-only view of the user info passed under Contact.KEY_BEAN.
	UserInfoBean bean=(UserInfoBean) getIntent().getSerializableExtra(Contact.KEY_BEAN);
	
	tv_1.setText(bean.getName());
	// Keeps the text before the first space, so a birthday stored as date plus time shows only the
	// date; without a space the whole value is shown.
	tv_2.setText(bean.getBirthday().split(" ")[0]);
	tv_4.setText(bean.getAddress());
	tv_5.setText(bean.getCardNo());
	
	// Sex code 1 gives the male icon and label and 0 gives the female ones; any other code leaves
	// tv_3 and the image as the layout sets them.
	if (bean.getSex().equals("1")) 
	{
		imageView1.setImageResource(R.drawable.icon_man);
		tv_3.setText("男");
	}else if (bean.getSex().equals("0")) 
	{
		imageView1.setImageResource(R.drawable.icon_woman);
		tv_3.setText("女");
	}

}

public void onClick(View v)
{
	switch (v.getId())
	{
      case R.id.part_top_text_left_btn:
        finish();
      break;
    }
}

}
