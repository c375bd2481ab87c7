/*
 * Shows one common question with its answer, department and validity limit, all taken from the
 * bean the caller passes, and closes on the back button.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CommonQuestionContentBean;
import com.ralvavo.szapp.utils.Contact;

/**
 * 常见问题 
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener{
	private TextView part_top_text_title;
	private TextView tv_question;
	private TextView tv_answer;
	private TextView tv_unit;
	private TextView tv_time;
	private CommonQuestionContentBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		// The caller must pass the question under KEY_INFO. The page is built entirely from it, with
		// no request.
		bean = (CommonQuestionContentBean) getIntent().getSerializableExtra(Contact.KEY_INFO);
		part_top_text_title = (TextView)findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("常见问题");
		tv_question = (TextView)findViewById(R.id.tv_question);
		tv_answer = (TextView)findViewById(R.id.tv_answer);
		tv_unit = (TextView)findViewById(R.id.tv_unit);
		tv_time= (TextView)findViewById(R.id.tv_time);
		// Each value gets a fixed Chinese label. A null getter result would show as the text null
		// after the label.
		tv_question.setText("问题："+bean.getKldgQuestion());
		tv_answer.setText("答复："+bean.getKldgAnswer());
		tv_unit.setText("部门："+bean.getDeptName());
        tv_time.setText("有效期限："+bean.getLimitTime());
	}

	@Override
	public void onClick(View v) {
		// Only the top back button is handled, and other clicks do nothing.
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		default:
			break;
		}

	}
}
