/*
 * Loads a list of units from the server and opens a detail screen for the tapped one. setView
 * reads the mode from the launching intent first. If the network is up, getData then fetches on a
 * worker thread and hands off to handler, which binds the adapter on the main thread.
 */
package com.ralvavo.szapp.Activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.adapter.AppealOpenListAdapter;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;

import java.util.ArrayList;

/**
 * Lists units. The KEY_CODE extra picks the titles, whether the write-appeal entry shows, and which
 * screen an item opens.
 */
public class AppealOpenActivity extends BaseActivity implements View.OnClickListener{
	private TextView part_top_text_title,tv_title_two;
private LinearLayout Linear_write_appeal;
	/**
	 * One Intent is reused across clicks, so each click overwrites the previous target class and
	 * the KEY_TYPE extra.
	 */
	private Intent intent=new Intent();
	private ArrayList<UnitBean> unitList;
	private ListView listView;
	private int code;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal_open);
		part_top_text_title=(TextView)findViewById(R.id.part_top_text_title);
		Linear_write_appeal=(LinearLayout)findViewById(R.id.Linear_write_appeal);
		tv_title_two=(TextView)findViewById(R.id.tv_title_two);
		// setView stores code here, before the item listener below can read it.
		setView();
		listView=(ListView)findViewById(R.id.listView);
		// Without a network the list never gets an adapter, so only the titles and the message
		// show.
		if(InterfaceUrls.isNetworkReady(this)){

			getData();

		}else{

			showText("网络异常");

		}
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Code 0, which is also the default when KEY_CODE is absent, opens QueryActivity.
				// Any other value, such as 1, opens CommonQusetionActivity. Both receive the
				// tapped UnitBean.
				if(code==0){
					intent.setClass(AppealOpenActivity.this,QueryActivity.class);
					// UnitBean is Serializable, so it travels as an extra.
					intent.putExtra(Contact.KEY_TYPE, unitList.get(position));
				}else{
					intent.setClass(AppealOpenActivity.this,CommonQusetionActivity.class);
					intent.putExtra(Contact.KEY_TYPE, unitList.get(position));
				}
				startActivity(intent);
			}
		});
	}
	private void getData() {
		dialog.show();
		new Thread(){

			public void run() {
				// The blocking fetch runs off the main thread, and its result is used only after
				// the message sent next.
				unitList=ServiceCallHelper.getUnitInfo(AppealOpenActivity.this, InterfaceUrls.UnitUrl);
				handler.sendEmptyMessage(0);
			};

		}.start();
	}
	/**
	 * This Handler is built as a field while the activity is created on the main thread, so
	 * handleMessage runs there and may touch the ListView.
	 */
	Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			if(dialog!=null)dialog.dismiss();
			// unitList was assigned by the worker thread before it sent the message, so the
			// adapter gets the fetched list.
			listView.setAdapter(new AppealOpenListAdapter(AppealOpenActivity.this,unitList));
		};
	};

	private void setView() {
		 code=getIntent().getIntExtra(Contact.KEY_CODE, 0);
		if(code==0){
			part_top_text_title.setText("诉求公开");
			tv_title_two.setText("请选择诉求类型");
			Linear_write_appeal.setVisibility(View.VISIBLE);
		}else{
			part_top_text_title.setText("常见问题");
			tv_title_two.setText("请选择问题类型");
			Linear_write_appeal.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.Linear_write_appeal:
		Intent intent = new Intent(AppealOpenActivity.this,WriteLettersActivity.class);
		startActivity(intent);
		default:
			break;
		}
	}
	
	

}
