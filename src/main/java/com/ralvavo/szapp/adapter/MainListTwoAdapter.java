/*
 * Fills a ListView with SendMsgBean messages using listview_main rows, where a ViewHolder kept as
 * the tag supplies the title, unit and time views and an icon. Each call writes the title, the
 * publisher and the part of createTime before the first space, then picks the icon from pushType.
 * The list is held by reference and row ids are positions.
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
import com.ralvavo.szapp.Bean.SendMsgBean;

import java.util.ArrayList;

public class MainListTwoAdapter extends BaseAdapter {

    Context context;
    ArrayList<SendMsgBean> arrayList;

    public MainListTwoAdapter(Context context, ArrayList<SendMsgBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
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
                    R.layout.listview_main, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SendMsgBean bean = arrayList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_unit.setText(bean.getPublishUser());
        // 只显示日期部分
        String str = bean.getCreateTime();
        // split(" ") on a value like "A B" gives {"A", "B"}, and only "A" is shown; with no space
        // the whole value is shown, and a null createTime throws NullPointerException.
        String[] strings = str.split(" ");
        holder.tv_time.setText(strings[0]);
        // A switch on a String throws NullPointerException for a null pushType. Any value other
        // than 1, 2 or 3 leaves the icon as it was, which for a recycled row is the previous
        // item's icon.
        switch (bean.getPushType()) {
            case "1":
                holder.imageView1.setImageResource(R.drawable.icon_main_smsq);
                break;
            case "2":
                holder.imageView1.setImageResource(R.drawable.icon_main_zwgk);
                break;
            case "3":
                holder.imageView1.setImageResource(R.drawable.icon_main_tsxx);
                break;

        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_unit;
        private TextView tv_time;
        private ImageView imageView1;
    }

}
