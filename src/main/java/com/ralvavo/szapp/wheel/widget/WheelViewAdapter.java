package com.ralvavo.szapp.wheel.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 */
public interface WheelViewAdapter {

	/**
	 * 返回items的总个数
	 * @return
	 */
	public int getItemsCount();

	/**
	 * 给每一个item设置内容
	 * convertView ： 如果cache中有这个item对象，就直接从cache中获取
	 * @param index
	 * @param convertView
	 * @param parent
	 * @return
	 */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * If wheel view contains no text items, this method will be invoked.
     *
     * @param convertView The old view to override, if possible.
     * @param parent The parent that this view will eventually be attached to
     * @return the wheel empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adaptor.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
