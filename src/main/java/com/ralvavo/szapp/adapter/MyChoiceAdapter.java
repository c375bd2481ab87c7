/*
 * Supplies the option rows of ChoiceDialog from a list of UnitBean, with one textview row per unit
 * showing codeName. getView inflates a row once, keeps its TextView in a ViewHolder tag and
 * rebinds it on each call. Item ids are positions, so a click handler gets the chosen UnitBean
 * back with getItem or the list index.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UnitBean;

import java.util.ArrayList;

/**
 * ChoiceDialog 的选项：每行显示一个 UnitBean 的名称。
 */
public class MyChoiceAdapter extends BaseAdapter {

	Context context;
	ArrayList<UnitBean> list;

	public MyChoiceAdapter(Context context, ArrayList<UnitBean> list) {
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
					R.layout.textview, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only codeName is shown; codeKey stays on the bean for whoever handles the tap.
		holder.textView.setText(list.get(position).getCodeName());
		return convertView;
	}

	public class ViewHolder {
		TextView textView;
	}
}
