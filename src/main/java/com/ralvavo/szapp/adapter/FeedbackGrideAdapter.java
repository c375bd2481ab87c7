/*
 * Feeds the feedback picture grid from a list of imageBean. Each getView reuses a tile's
 * ViewHolder and sizes its ImageView to a square. It then shows the bean's bitmap, the add picture
 * for a code 2 bean without a bitmap, or nothing. The tile side comes from the GridView's column
 * width once it has been measured, and from screenWidth otherwise.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.imageBean;

import java.util.ArrayList;

/**
 * 意见反馈图片网格：每格一张正方形图片。FeedbackActivity 在列表末尾放 code 为 2 的“添加”格，
 * 其图片已是 add_img。
 */
public class FeedbackGrideAdapter extends BaseAdapter {

	/** Tiles per row assumed when the grid has not measured its columns yet. */
	private static final int COLUMNS = 4;

	Context context;
	/**
	 * Held by reference; FeedbackActivity refills it in place and calls notifyDataSetChanged.
	 */
	ArrayList<imageBean> list;
	/**
	 * Width in pixels as given by the caller; it is used only for the tile size before the grid
	 * has measured its columns.
	 */
	int screenWidth;

	public FeedbackGrideAdapter(Context context, ArrayList<imageBean> list, int screenWidth) {
		this.context = context;
		this.list = list;
		this.screenWidth = screenWidth;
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
					R.layout.imageview, parent, false);
			holder = new ViewHolder();
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Square tiles: as tall as a grid column is wide, or a quarter of the screen before the
		// grid knows its column width.
		int side = screenWidth / COLUMNS;
		if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
			side = ((GridView) parent).getColumnWidth();
		}
		// The width fills the cell and only the height is fixed, so setting the height to the
		// column width makes the tile square.
		holder.imageView1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, side));

		imageBean bean = list.get(position);
		Bitmap bitmap = bean.getBitmap();
		if (bitmap != null) {
			holder.imageView1.setImageBitmap(bitmap);
		} else if (bean.getCode() == 2) {
			holder.imageView1.setImageResource(R.drawable.add_img);
		} else {
			// This clears the picture a recycled tile showed before, when the bean has neither a
			// bitmap nor code 2.
			holder.imageView1.setImageDrawable(null);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView1;
	}
}
