/*
 * Renders a table of records as a list, with one row per record and one text line per column.
 * columns gives the order, headers gives the labels, and each row map gives the values. getView
 * reuses a row's ViewHolder and then grows or trims its text lines to the current column count.
 * Because of this, a row recycled from a table with a different number of columns still lines up.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公民信息查询结果：每条记录一行，每一列显示为“表头: 值”，列按 columns 的顺序排列。
 */
public class CitizenListadapter extends BaseAdapter {

	Context context;
	/** Column keys, in display order. */
	ArrayList<String> columns;
	/** Header text of each column key. */
	Map<String, String> headers;
	/**
	 * One key-to-value map per record. All three are held by reference, as CitizenInfoActivity
	 * refills them before building a new adapter.
	 */
	ArrayList<Map<String, String>> rows;

	public CitizenListadapter(Context context, ArrayList<String> columns,
			Map<String, String> headers, ArrayList<Map<String, String>> rows) {
		this.context = context;
		this.columns = columns;
		this.headers = headers;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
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
					R.layout.listview_citizen, parent, false);
			holder = new ViewHolder();
			holder.Linear_content = (LinearLayout) convertView.findViewById(R.id.Linear_content);
			// The list starts empty, and the loops below fill it, so a new row and a recycled one
			// go through the same path.
			holder.cells = new ArrayList<TextView>();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One text line per column; a recycled row gains or drops lines to match the columns.
		while (holder.cells.size() < columns.size()) {
			View cell = LayoutInflater.from(context).inflate(
					R.layout.listview_text_two, holder.Linear_content, false);
			holder.Linear_content.addView(cell);
			holder.cells.add((TextView) cell.findViewById(R.id.textView));
		}
		// Trimming from the end keeps each remaining cell at index i, which matches columns.get(i)
		// in the loop below.
		while (holder.cells.size() > columns.size()) {
			holder.cells.remove(holder.cells.size() - 1);
			holder.Linear_content.removeViewAt(holder.Linear_content.getChildCount() - 1);
		}
		Map<String, String> row = rows.get(position);
		for (int i = 0; i < columns.size(); i++) {
			String key = columns.get(i);
			String value = row.get(key);
			// Example: with key name, header 姓名 and no value in this record, the line reads "姓名:
			// ", so a record may lack some keys.
			holder.cells.get(i).setText(headers.get(key) + ": " + (value == null ? "" : value));
		}
		return convertView;
	}

	public class ViewHolder {
		LinearLayout Linear_content;
		ArrayList<TextView> cells;
	}
}
