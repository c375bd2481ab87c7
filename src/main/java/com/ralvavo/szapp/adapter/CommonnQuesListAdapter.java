/*
 * Binds CommonQuestionContentBean items to listview_common rows. Each getView takes a new or
 * recycled row through its ViewHolder tag, then writes the question, the handling department and
 * the time limit. All three texts are set on every call, so nothing from a recycled row's earlier
 * item remains.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CommonQuestionContentBean;

import java.util.ArrayList;

/**
 * 常见问题列表：每行显示问题、承办单位和办理时限。
 */
public class CommonnQuesListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference; the caller must call notifyDataSetChanged after changing this list.
	 */
	ArrayList<CommonQuestionContentBean> list;

	public CommonnQuesListAdapter(Context context,
			ArrayList<CommonQuestionContentBean> list) {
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
		// Passing the parent with attachToRoot false keeps the layout's own layout params but
		// leaves adding the row to the ListView itself.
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
		CommonQuestionContentBean bean = list.get(position);
		holder.tv_question.setText(bean.getKldgQuestion());
		// The labels are added in code around the bare values. QueryListAdapter fills the same
		// layout with different labels.
		holder.tv_unit.setText("承办单位：" + bean.getDeptName());
		holder.tv_time.setText("办理时限：" + bean.getLimitTime());
		return convertView;
	}

	public class ViewHolder {
		TextView tv_question;
		TextView tv_unit;
		TextView tv_time;
	}
}
