/*
 * Binds QueryBean items to the same three views CommonnQuesListAdapter fills. Here tv_question
 * holds the appeal topic, tv_unit the handling department and tv_time the time the letter came in.
 * getView takes a new or recycled row through its ViewHolder tag and sets all three texts each
 * time.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.QueryBean;

import java.util.ArrayList;

/**
 * 诉求公开列表：每行显示诉求主题、办理单位和来信时间，与常见问题共用 listview_common。
 */
public class QueryListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference; QueryActivity refills it in place and calls notifyDataSetChanged.
	 */
	ArrayList<QueryBean> list;

	public QueryListAdapter(Context context, ArrayList<QueryBean> list) {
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
					R.layout.listview_common, parent, false);
			holder = new ViewHolder();
			holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryBean bean = list.get(position);
		holder.tv_question.setText(bean.getFmTopic());
		// The view ids match CommonnQuesListAdapter's but the labels differ. A change to the
		// shared layout affects both lists.
		holder.tv_unit.setText("办理单位：" + bean.getDoverDeptName());
		holder.tv_time.setText("来信时间：" + bean.getFromTime());
		return convertView;
	}

	public class ViewHolder {
		TextView tv_question;
		TextView tv_unit;
		TextView tv_time;
	}
}
