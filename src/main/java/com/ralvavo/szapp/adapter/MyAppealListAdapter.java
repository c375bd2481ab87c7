/*
 * Binds MyAppealInfoBean items to listview_my_appeal rows. getView reuses a row through its
 * ViewHolder tag and writes the topic and the creation time. It also writes a status label mapped
 * from the bean's status code. The label is set on every branch, blank included, so a recycled row
 * never keeps an earlier appeal's status.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.MyAppealInfoBean;

import java.util.ArrayList;

/**
 * 我的诉求列表：每行显示主题、提交时间和办理状态。
 */
public class MyAppealListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference; MyAppealActivity refills it in place and calls notifyDataSetChanged.
	 */
	ArrayList<MyAppealInfoBean> list;

	public MyAppealListAdapter(Context context, ArrayList<MyAppealInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_my_appeal, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_statue = (TextView) convertView.findViewById(R.id.tv_statue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAppealInfoBean bean = list.get(position);
		holder.tv_title.setText(bean.getFmtopic());
		// Shown exactly as the bean holds it, with no date formatting.
		holder.tv_time.setText(bean.getCreateTime());
		// The same codes HistoryAppealActivity reads: "10" in progress, "20" handled; any other
		// status shows no label.
		String status = bean.getAppealStatus();
		// Putting the literal first makes a null status fall through to the blank label instead of
		// throwing.
		if ("10".equals(status)) {
			holder.tv_statue.setText("处理中");
		} else if ("20".equals(status)) {
			holder.tv_statue.setText("已处理");
		} else {
			holder.tv_statue.setText("");
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_statue;
	}
}
