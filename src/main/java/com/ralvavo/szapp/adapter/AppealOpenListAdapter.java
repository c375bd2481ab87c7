/*
 * Binds a list of UnitBean to rows of listview_app_open... — correction: rows of
 * listview_appeal_open. getView inflates a row only when none is recycled and caches its two views
 * in a ViewHolder stored as the row's tag. On every call, for new and recycled rows alike, it sets
 * both the icon and the name, so no value from an earlier unit survives recycling. The list is
 * read live, and each position doubles as the item id.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UnitBean;

import java.util.ArrayList;

/**
 * 单位列表：每行显示单位图标（JsonTools 按 codeKey 设置的 codeDraw）和单位名称。
 */
public class AppealOpenListAdapter extends BaseAdapter {

	Context context;
	ArrayList<UnitBean> list;

	public AppealOpenListAdapter(Context context, ArrayList<UnitBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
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
		// convertView is null only when the ListView has no scrapped row to reuse; otherwise the
		// row already carries its ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_appeal_open, parent, false);
			holder = new ViewHolder();
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UnitBean bean = list.get(position);
		// A code key without an icon leaves codeDraw 0, which clears the recycled row's image.
		holder.imageView1.setImageResource(bean.getCodeDraw());
		holder.tv_name.setText(bean.getCodeName());
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView1;
		TextView tv_name;
	}
}
