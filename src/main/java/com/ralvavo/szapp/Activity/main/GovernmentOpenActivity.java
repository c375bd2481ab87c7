/*
 * Lets the user drill down through up to seven levels of categories and then lists the entries
 * under the chosen category. Tapping level row N sends onClick to getDataInfo, which fetches that
 * level's options and opens a choice dialog. The picked item returns to handler with what equal to
 * N. handler stores it in info_N and then either reveals row N+1 or, for an item without children,
 * calls getListInfo, whose result reaches replyHandler and replaces the list adapter. The radio
 * group chooses one of two root codes and resets the chain, and both request paths report errors
 * through replyHandler message 0.
 */
package com.ralvavo.szapp.Activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.GovernmentInfo;
import com.ralvavo.szapp.adapter.GovernmentListAdapter;
import com.ralvavo.szapp.cui.GovernmentChoiceDialog;
import com.ralvavo.szapp.cui.MyListView;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.ServiceCallHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GovernmentOpenActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView part_top_text_title;
	private RadioGroup radioGroup1;
	/**
	 * tv_title1 to tv_title7 show the name picked at each level, or the prompt text while that
	 * level is unpicked; tv_search_name shows the name whose entries are currently listed.
	 */
	private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5,
			tv_title6, tv_title7, tv_search_name;
	/**
	 * Linear_N is the clickable row for level N; rows 2 to 7 are made visible only when the pick
	 * one level above has children.
	 */
	private LinearLayout Linear_1, Linear_2, Linear_3, Linear_4, Linear_5,
			Linear_6, Linear_7;
	private MyListView listView1;
	private GovernmentListAdapter adapter;
	/**
	 * Backs both the list view and the item-click lookup; getListInfo swaps in a new list object,
	 * and setList clears whichever list is current.
	 */
	private ArrayList<GovernmentInfo> lists;
	private AsyncHttpClient client;
	/**
	 * info_N holds the item picked at level N; onClick reads info_(N-1) to fetch the options for
	 * row N, so level N-1 must have a pick before row N is tapped.
	 */
	private GovernmentInfo info_1, info_2, info_3, info_4, info_5, info_6,
			info_7;
	/**
	 * Selects the root id used for level 1: code 1 requests "0703" and code 2 requests "07".
	 */
	private int code = 1;// 1 for radio0, 2 for radio1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_government_open);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("政务公开");

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		lists = new ArrayList<GovernmentInfo>();
		adapter = new GovernmentListAdapter(GovernmentOpenActivity.this, lists);
		// A radio switch changes the root, empties the shown list and posts message 8 to reset the
		// rows; the info_N fields keep their old values until new picks overwrite them.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					code = 1;
					setList();
					handler.sendEmptyMessage(8);
					break;
				case R.id.radio1:
					code = 2;
					setList();
					handler.sendEmptyMessage(8);
					break;
				default:
					break;
				}
			}
		});

		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);
		tv_title4 = (TextView) findViewById(R.id.tv_title4);
		tv_title5 = (TextView) findViewById(R.id.tv_title5);
		tv_title6 = (TextView) findViewById(R.id.tv_title6);
		tv_title7 = (TextView) findViewById(R.id.tv_title7);
		tv_search_name = (TextView) findViewById(R.id.tv_search_name);

		Linear_1 = (LinearLayout) findViewById(R.id.Linear_1);
		Linear_2 = (LinearLayout) findViewById(R.id.Linear_2);
		Linear_3 = (LinearLayout) findViewById(R.id.Linear_3);
		Linear_4 = (LinearLayout) findViewById(R.id.Linear_4);
		Linear_5 = (LinearLayout) findViewById(R.id.Linear_5);
		Linear_6 = (LinearLayout) findViewById(R.id.Linear_6);
		Linear_7 = (LinearLayout) findViewById(R.id.Linear_7);

		listView1 = (MyListView) findViewById(R.id.listView1);
		// position indexes lists, so the item opened here matches the row the user tapped only
		// while lists is the list the adapter displays.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GovernmentOpenActivity.this,
						GovernmentWebActivity.class);
				GovernmentInfo info = lists.get(position);
				intent.putExtra(Contact.KEY_ID, info.getId());
				intent.putExtra(Contact.KEY_TN, info.getTn());
				startActivity(intent);
			}
		});
		client = new AsyncHttpClient();
		// One client serves every request from this screen, each with a 30000 ms (30 s) timeout.
		client.setTimeout(30000);
	}

	/**
	 * Opens the fetched options in a choice dialog; the chosen item is posted to handler with what
	 * set to key, so key must be the level the options belong to.
	 */
	@SuppressWarnings("deprecation")
	public void setDialog(ArrayList<GovernmentInfo> list, final int key) {
		// The choice path in getDataInfo does not go through replyHandler, so the loading dialog is
		// closed here before the choice dialog opens.
		if (dialog != null) {
			dialog.dismiss();
		}
		GovernmentChoiceDialog choiceDialog = new GovernmentChoiceDialog(this,
				list, "请选择", new GovernmentChoiceDialog.OnGovernmentDialogListener() {

					@Override
					public void back(GovernmentInfo name) {
						handler.obtainMessage(key, name).sendToTarget();
					}
				});
		choiceDialog.show();
		WindowManager.LayoutParams params = choiceDialog.getWindow().getAttributes();
		// Multiplying before dividing keeps integer precision: a 1000 px screen gives 5000 / 6 =
		// 833, while 1000 / 6 * 5 would give 830.
		params.width = mScreenWidth * 5 / 6;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		choiceDialog.getWindow().setAttributes(params);
	}

	/**
	 * For what 1 to 7, obj is the item picked at that level; for what 8, obj is null, and the cast
	 * still succeeds because case 8 never reads info.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			GovernmentInfo info = (GovernmentInfo) msg.obj;
			switch (msg.what) {
			case 0:
				ServiceCallHelper.getGovernmentTwo(info.getId());
				break;
			// Each level case follows the same pattern. A child value of "1" means the pick has
			// sublevels, so the next row appears with the prompt and the list is emptied;
			// otherwise the pick's entries are loaded. Every deeper row is then hidden. For
			// example, picking a parent item at level 2 shows row 3 and hides rows 4 to 7.
			case 1:
				info_1 = info;
				tv_title1.setText(info_1.getName());
				if (info_1.getChild().equals("1")) {
					Linear_2.setVisibility(View.VISIBLE);
					tv_title2.setText("请选择");
					setList();
				} else {
					Linear_2.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_1
							.getId());
					tv_search_name.setText(info_1.getName());
					getListInfo(url);
				}
				Linear_3.setVisibility(View.GONE);
				Linear_4.setVisibility(View.GONE);
				Linear_5.setVisibility(View.GONE);
				Linear_6.setVisibility(View.GONE);
				Linear_7.setVisibility(View.GONE);
				break;
			case 2:
				info_2 = info;
				tv_title2.setText(info_2.getName());
				if (info_2.getChild().equals("1")) {
					Linear_3.setVisibility(View.VISIBLE);
					tv_title3.setText("请选择");
					setList();
				} else {
					Linear_3.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_2
							.getId());
					tv_search_name.setText(info_2.getName());
					getListInfo(url);
				}
				Linear_4.setVisibility(View.GONE);
				Linear_5.setVisibility(View.GONE);
				Linear_6.setVisibility(View.GONE);
				Linear_7.setVisibility(View.GONE);
				break;
			case 3:
				info_3 = info;
				tv_title3.setText(info_3.getName());
				if (info_3.getChild().equals("1")) {
					Linear_4.setVisibility(View.VISIBLE);
					tv_title4.setText("请选择");
					setList();
				} else {
					Linear_4.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_3
							.getId());
					tv_search_name.setText(info_3.getName());
					getListInfo(url);
				}
				Linear_5.setVisibility(View.GONE);
				Linear_6.setVisibility(View.GONE);
				Linear_7.setVisibility(View.GONE);
				break;
			case 4:
				info_4 = info;
				tv_title4.setText(info_4.getName());
				if (info_4.getChild().equals("1")) {
					Linear_5.setVisibility(View.VISIBLE);
					tv_title5.setText("请选择");
					setList();
				} else {
					Linear_5.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_4
							.getId());
					tv_search_name.setText(info_4.getName());
					getListInfo(url);
				}
				Linear_6.setVisibility(View.GONE);
				Linear_7.setVisibility(View.GONE);
				break;
			case 5:
				info_5 = info;
				tv_title5.setText(info_5.getName());
				if (info_5.getChild().equals("1")) {
					Linear_6.setVisibility(View.VISIBLE);
					tv_title6.setText("请选择");
					setList();
				} else {
					Linear_6.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_5
							.getId());
					tv_search_name.setText(info_5.getName());
					getListInfo(url);
				}
				Linear_7.setVisibility(View.GONE);
				break;
			case 6:
				info_6 = info;
				tv_title6.setText(info_6.getName());
				if (info_6.getChild().equals("1")) {
					Linear_7.setVisibility(View.VISIBLE);
					tv_title7.setText("请选择");
					setList();
				} else {
					Linear_7.setVisibility(View.GONE);
					String url = ServiceCallHelper.getGovernmentTwo(info_6
							.getId());
					tv_search_name.setText(info_6.getName());
					getListInfo(url);
				}
				break;
			// Level 7 is the last row, so its pick always loads entries without checking for
			// children.
			case 7:
				info_7 = info;
				tv_title7.setText(info_7.getName());
				String url = ServiceCallHelper.getGovernmentTwo(info_7.getId());
				tv_search_name.setText(info_7.getName());
				getListInfo(url);
				break;
			// Sent when the radio choice changes; it returns level 1 to the prompt and hides every
			// deeper row.
			case 8:
				tv_title1.setText("请选择");
				tv_search_name.setText("");
				Linear_2.setVisibility(View.GONE);
				Linear_3.setVisibility(View.GONE);
				Linear_4.setVisibility(View.GONE);
				Linear_5.setVisibility(View.GONE);
				Linear_6.setVisibility(View.GONE);
				Linear_7.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * Loads the entries for a category into the list. Without network it only shows a toast and
	 * returns before the loading dialog appears.
	 */
	public void getListInfo(String url) {
		if (!InterfaceUrls.isNetworkReady(this)) {
			showText("网络异常");
			return;
		}
		// The loading dialog is dismissed by replyHandler, which every outcome of this request
		// reaches.
		dialog.show();
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The top-level "oprresult" field is itself a JSON string holding "result"
					// and, on failure, "message".
					String str = response.getString("oprresult");
					JSONObject jsonObject = new JSONObject(str);
					String result = jsonObject.getString("result");
					if (result != null && result.equals("success")) {
						lists.clear();
						// lists now points to a new ArrayList that the current adapter does not
						// hold. replyHandler case 1 must build a new adapter, or the view and the
						// item-click lookup would read different lists.
						lists = JsonTools.getGovernmentLastInfo(response
								.getString("datalist"));
						replyHandler.sendEmptyMessage(1);
					} else {
						replyHandler.obtainMessage(0,
								jsonObject.getString("message")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing field or malformed JSON sends a fixed retry message instead of the
					// server's message.
					replyHandler.obtainMessage(0, "数据异常，请重试").sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				replyHandler.obtainMessage(0, "网络请求失败").sendToTarget();
			}
		});
	}

	/**
	 * Fetches the options for one level. Unlike getListInfo, a success goes straight to setDialog
	 * with key passed through, and only errors reach replyHandler.
	 */
	public void getDataInfo(String url, final int key) {
		if (!InterfaceUrls.isNetworkReady(this)) {
			showText("网络异常");
			return;
		}
		dialog.show();
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String str = response.getString("oprresult");
					JSONObject jsonObject = new JSONObject(str);
					String result = jsonObject.getString("result");
					if (result != null && result.equals("success")) {
						// Options are parsed with getGovernmentInfo, while leaf entries in
						// getListInfo use getGovernmentLastInfo.
						ArrayList<GovernmentInfo> arrayList = JsonTools
								.getGovernmentInfo(response
										.getString("datalist"));
						setDialog(arrayList, key);
					} else {
						replyHandler.obtainMessage(0,
								jsonObject.getString("message")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					replyHandler.obtainMessage(0, "数据异常，请重试").sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				replyHandler.obtainMessage(0, "网络请求失败").sendToTarget();
			}
		});
	}

	/**
	 * Dismisses the loading dialog before handling any message. What 0 shows obj as a toast, and
	 * what 1 installs the newly loaded list.
	 */
	Handler replyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				adapter = new GovernmentListAdapter(GovernmentOpenActivity.this,
						lists);
				listView1.setAdapter(adapter);
				break;
			}
		};
	};

	/**
	 * Empties the list held by the current adapter and redraws it. The clear is visible only
	 * because replyHandler gives each new list its own adapter.
	 */
	public void setList() {
		lists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String url = null;
		switch (v.getId()) {
		case R.id.part_top_text_left_btn:
			finish();
			break;
		case R.id.Linear_1:
			if (code == 1) {
				url = ServiceCallHelper.getGovernmentOne("0703");
			} else if (code == 2) {
				url = ServiceCallHelper.getGovernmentOne("07");
			}
			getDataInfo(url, 1);
			break;
		case R.id.Linear_2:
			url = ServiceCallHelper.getGovernmentOne(info_1.getId());
			getDataInfo(url, 2);
			break;
		case R.id.Linear_3:
			url = ServiceCallHelper.getGovernmentOne(info_2.getId());
			getDataInfo(url, 3);
			break;
		case R.id.Linear_4:
			url = ServiceCallHelper.getGovernmentOne(info_3.getId());
			getDataInfo(url, 4);
			break;
		case R.id.Linear_5:
			url = ServiceCallHelper.getGovernmentOne(info_4.getId());
			getDataInfo(url, 5);
			break;
		case R.id.Linear_6:
			url = ServiceCallHelper.getGovernmentOne(info_5.getId());
			getDataInfo(url, 6);
			break;
		case R.id.Linear_7:
			url = ServiceCallHelper.getGovernmentOne(info_6.getId());
			getDataInfo(url, 7);
			break;
		}
	}

}
