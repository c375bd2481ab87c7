/*
 * Binds NoticeBean items to listview_main_1 rows. Each getView takes a new or recycled row through
 * its ViewHolder tag and writes the notice title and date. Both texts are set on every call, so a
 * recycled row never keeps the previous notice's values.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.NoticeBean;

import java.util.ArrayList;

/**
 * 通知公告列表：每行一条公告，显示标题和发布日期。
 */
public class MainListOneAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference; the caller must call notifyDataSetChanged after changing this list.
	 */
	ArrayList<NoticeBean> list;

	public MainListOneAdapter(Context context, ArrayList<NoticeBean> list) {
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
					R.layout.listview_main_1, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		// 只显示日期部分；a refused request's bean (code 0) has no date, so null shows nothing.
		String date = bean.getPublishdate();
		// split(" ")[0] returns the whole string when it has no space and an empty string for an
		// empty value, so the index is always valid. For a value holding a date, a space and a
		// time, only the date remains.
		holder.tv_time.setText(date == null ? "" : date.split(" ")[0]);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}
}
