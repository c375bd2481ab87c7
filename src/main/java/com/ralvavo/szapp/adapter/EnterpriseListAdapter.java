/*
 * Fills a ListView with company records. Each row inflates listview_enterprise once, caches its
 * sixteen TextViews in a ViewHolder stored as the row's tag, and writes the sixteen
 * CompanyInfoBean values into them on every call. The adapter keeps the list passed to its
 * constructor by reference, so count, items and rows read its current contents. Row ids are simply
 * positions.
 */
package com.ralvavo.szapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CompanyInfoBean;

import java.util.ArrayList;

public class EnterpriseListAdapter extends BaseAdapter {
	/**
	 * Not copied; after the caller changes this list, the owning view redraws only once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<CompanyInfoBean> list;
	private Context context;

	public EnterpriseListAdapter(ArrayList<CompanyInfoBean> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list makes this, and every other list read here, throw NullPointerException.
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
		// convertView is null only when the ListView has no recycled row to offer; otherwise the
		// holder saved in its tag is reused, skipping inflation and lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_enterprise, parent, false);
			holder = new ViewHolder();

			holder.tv_jyfw=(TextView)convertView.findViewById(R.id.tv_jyfw);
			
			holder.tv_jyfw=(TextView) convertView.findViewById(R.id.tv_jyfw);
			holder.tv_sfhm = (TextView) convertView.findViewById(R.id.tv_sfhm);
			holder.tv_zch = (TextView) convertView.findViewById(R.id.tv_zch);
			holder.tv_lx = (TextView) convertView.findViewById(R.id.tv_lx);
			holder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
			holder.tv_gdbs = (TextView) convertView.findViewById(R.id.tv_gdbs);
			holder.tv_qymc = (TextView) convertView.findViewById(R.id.tv_qymc);
			holder.tv_qylx = (TextView) convertView.findViewById(R.id.tv_qylx);
			holder.tv_zzjgdm = (TextView) convertView
					.findViewById(R.id.tv_zzjgdm);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_fddbrbs = (TextView) convertView
					.findViewById(R.id.tv_fddbrbs);
			holder.tv_rksj = (TextView) convertView.findViewById(R.id.tv_rksj);
			holder.tv_zczjbz = (TextView) convertView
					.findViewById(R.id.tv_zczjbz);
			holder.tv_zczj = (TextView) convertView.findViewById(R.id.tv_zczj);
			holder.tv_xxcssj = (TextView) convertView
					.findViewById(R.id.tv_xxcssj);
			holder.tv_jydz = (TextView) convertView.findViewById(R.id.tv_jydz);
			// Storing the holder as the tag is what lets the else branch recover it.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, so no text from a recycled row's earlier item can
		// remain.
		CompanyInfoBean bean = list.get(position);

		holder.tv_fddbrbs.setText(bean.getFddbrbs());
		holder.tv_gdbs.setText(bean.getGdbs());
		holder.tv_jydz.setText(bean.getJydz());
		holder.tv_jyfw.setText(bean.getJyfw());
		holder.tv_lx.setText(bean.getLx());
		holder.tv_name.setText(bean.getName());
		holder.tv_qylx.setText(bean.getQylx());
		holder.tv_qymc.setText(bean.getQymc());
		holder.tv_rksj.setText(bean.getRksj());
		// The bean's id goes to tv_sfhm, and qyzch, qyzt and jgdm below go to tv_zch, tv_zt and
		// tv_zzjgdm.
		holder.tv_sfhm.setText(bean.getId());
		holder.tv_xxcssj.setText(bean.getXxcssj());
		holder.tv_zch.setText(bean.getQyzch());
		holder.tv_zczj.setText(bean.getZczj());
		holder.tv_zczjbz.setText(bean.getZczjbz());
		holder.tv_zt.setText(bean.getQyzt());
		holder.tv_zzjgdm.setText(bean.getJgdm());

		return convertView;
	}

	/**
	 * Declared as a non-static inner class, so every holder also keeps a reference to its adapter.
	 */
	public class ViewHolder {
		private TextView tv_jyfw;
		private TextView tv_sfhm;
		private TextView tv_zch;
		private TextView tv_lx;
		
		private TextView tv_zt;
		
		private TextView tv_gdbs;
		private TextView tv_qymc;
		private TextView tv_qylx;
		private TextView tv_zzjgdm;
		private TextView tv_name;
		private TextView tv_fddbrbs;
		private TextView tv_rksj;
		private TextView tv_zczjbz;
		private TextView tv_zczj;
		private TextView tv_xxcssj;
		private TextView tv_jydz;
	}
}
