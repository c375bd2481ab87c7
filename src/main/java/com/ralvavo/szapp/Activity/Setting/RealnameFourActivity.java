/*
 * Shows why a real-name verification was rejected, reading the audit reason from the UserInfoBean
 * passed in the intent. Its button opens the verification form again and finishes this screen, so
 * back navigation does not return to the old reason.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UserInfoBean;
import com.ralvavo.szapp.utils.Contact;

/**
 * @describe------实名认证审核原因页面
 */
public class RealnameFourActivity extends BaseActivity implements View.OnClickListener
{
	private TextView part_top_text_title;
    private TextView tv_reason;

 @Override
 protected void onCreate(Bundle savedInstanceState)
 {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_realname_four);
    tv_reason=(TextView) findViewById(R.id.tv_reason);
	
    part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
	part_top_text_title.setText("实名认证信息");
	
    // Expects the user info under Contact.KEY_BEAN; the audit reason shown here comes from it.
    UserInfoBean bean=(UserInfoBean) getIntent().getSerializableExtra(Contact.KEY_BEAN);
	
	tv_reason.setText(bean.getAuditReason());
	
}

     public void onClick(View v)
     {
	

		switch (v.getId()) 
		{
			case R.id.button1:
			{
				// No extras are passed; RealnameActivity reads what it needs from stored
				// preferences and its photo files.
				Intent intent=new Intent(this,RealnameActivity.class);
				startActivity(intent);
				finish();
			}
			break;
			case R.id.part_top_text_left_btn:
			     finish();
			break;
		}     

     }
}
