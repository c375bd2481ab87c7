/*
 * Fills a ListView with GovernmentInfo rows, inflating listview_goverment once per row view and
 * caching its three TextViews in a ViewHolder stored as the tag. Each call writes the item's name,
 * then its index and time, each after a fixed Chinese label.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.GovernmentInfo;

import java.util.ArrayList;

public class GovernmentListAdapter extends BaseAdapter {

	Context context;
	ArrayList<GovernmentInfo> list;

	public GovernmentListAdapter(Context context,
			ArrayList<GovernmentInfo> list) {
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
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and lookups happen only when no recycled view is passed in.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_goverment, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_index = (TextView) view.findViewById(R.id.tv_index);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GovernmentInfo info = list.get(position);
		holder.tv_name.setText(info.getName());
		// String concatenation turns a null index or time into the text null after the label.
		holder.tv_index.setText("信息索引号："+info.getIndex());
		holder.tv_time.setText("填报时间："+info.getTime());
		return view;
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_index;
		TextView tv_time;
	}
}
