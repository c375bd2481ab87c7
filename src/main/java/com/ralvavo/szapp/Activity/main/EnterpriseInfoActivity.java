package com.ralvavo.szapp.Activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CompanyInfoBean;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.StringUilt;

import java.util.ArrayList;

/** 企业信息查询 */
public class EnterpriseInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView part_top_text_title;
	private EditText ed_company_name;

	private ArrayList<CompanyInfoBean> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_info);
		initView();
	}

	public void initView() {
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("企业信息");

		ed_company_name = (EditText) findViewById(R.id.ed_company_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The network check comes before the name check, so an offline user sees the network
			// message even with an empty name. The trimmed name is passed on as KEY_COMPANY, and
			// EnterpriseShowActivity runs the query.
			if (InterfaceUrls.isNetworkReady(this)) {
				String name = ed_company_name.getText().toString().trim();
				if (StringUilt.isEmpty(name)) {
					showText("企业名称不能为空");
					return;
				}
				Intent intent = new Intent(this, EnterpriseShowActivity.class);
				intent.putExtra(Contact.KEY_COMPANY, name);
				startActivity(intent);
			} else {
				showText("网络异常");
			}
			break;
		case R.id.part_top_text_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
