/*
 * Supplies the text item views a wheel asks for and tells the wheel when the data changes. The
 * wheel hands back its existing child as convertView, so newItemView makes each view once, and
 * after that getItem or getEmptyItem only replaces its text. Subclasses supply the count and
 * getItemText and call the notify methods after their data changes; the wheels registered as
 * observers then refill.
 */
package com.ralvavo.szapp.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of wheel adapters whose items are text. Each item view comes from the item layout when
 * one is given (itemResource other than 0), else it is a plain TextView made in code. The text
 * goes into the view with id itemTextResource inside it, or into the item view itself when that
 * id is 0 and the item view is a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** Text size, in sp, of the plain TextView made when there is no item layout. */
	private static final int DEFAULT_TEXT_SIZE = 18;
	/** Padding, in dp, of that plain TextView. */
	private static final int DEFAULT_PADDING = 8;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	/**
	 * Created on the first registration; null means there are no observers.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Sets the id of the TextView, inside the item layout, that shows the item text.
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * The text of the item at index, from 0 to getItemsCount() - 1.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the items gives null, not an empty item.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// A reused view keeps the layout it was made with, so a later change to the item
			// layout affects only new views.
			convertView = newItemView(parent);
		}
		// When no TextView is found, the view is returned with its old text.
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	/**
	 * An item view with no text, shown above the first item and below the last one.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResourceId != 0) {
			return inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding: at density 2 the padding is 16 pixels.
		int padding = (int) (DEFAULT_PADDING * density + 0.5f);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		// setTextSize with no unit takes sp.
		textView.setTextSize(DEFAULT_TEXT_SIZE);
		textView.setSingleLine(true);
		return textView;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		if (itemTextResourceId != 0) {
			// With an id set, a missing view or a view that is not a TextView gives null.
			View textView = view.findViewById(itemTextResourceId);
			if (textView instanceof TextView) {
				return (TextView) textView;
			}
		}
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new ArrayList<DataSetObserver>();
		}
		// The same observer added twice is told twice; remove takes out only one entry.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * Tells the registered observers (the wheels showing this adapter) that the items changed.
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			// Iterates over a copy, so an observer can unregister during its callback without
			// breaking the loop.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers)) {
				observer.onChanged();
			}
		}
	}

	/**
	 * Tells the registered observers that the items are no longer valid.
	 */
	protected void notifyDataInvalidatedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers)) {
				observer.onInvalidated();
			}
		}
	}
}
