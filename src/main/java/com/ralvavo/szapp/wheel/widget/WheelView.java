/*
 * Shows a wheel by keeping seven child views for the items around the current one in a vertical
 * LinearLayout, scrolling the layout so the current item sits in the middle. setAdapter registers
 * an observer whose calls, like setCurrentItem, clamp currentItem and refill the children through
 * fillItems, which ends in updateScroll. A drag adds finger travel to offset. turnByOffset turns
 * each whole item height of it into a change of current item, and finishScrolling snaps the rest
 * on release.
 */
package com.ralvavo.szapp.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows its adapter's items in a column, the current item in the middle between
 * two lines and two items above and below it.
 * <p>
 * A vertical drag turns it by whole items: the finger moving one item height down selects the
 * item before, up the item after, and on release it snaps to the nearest whole item. Scrolling
 * listeners hear onScrollingStarted when a drag leaves the touch slop and onScrollingFinished on
 * release.
 */
public class WheelView extends LinearLayout {
	/** Items shown: the current one and two on either side. */
	private static final int VISIBLE_ITEMS = 5;
	/** Item height, in dp, used until an item has been measured. */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter adapter;
	/**
	 * Index into the adapter, kept between 0 and count - 1; it is 0 while there are no items.
	 */
	private int currentItem;

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int touchSlop;
	private int defaultItemHeight;
	private Paint linePaint;

	private float downY;
	private float lastY;
	/** How far, in pixels, the items follow the finger beyond the current item; down is positive. */
	private float offset;
	private boolean scrolling;

	/**
	 * Either kind of change refills the children and pulls the current item back into range.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// At density 2 the fallback item height is 80 pixels.
		defaultItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * density + 0.5f);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1, density));
	}

	/**
	 * Shows the adapter's items. The current item is kept, moved into the new range if needed.
	 */
	public void setAdapter(WheelViewAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// The old children are dropped so that fillItems does not pass the previous adapter's
		// views to the new adapter as convertView.
		removeAllViews();
		refresh();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item; an index out of range selects the nearest item. Does nothing
	 * without an adapter or items.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Example with 10 items: 12 becomes 9, and -1 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			changeCurrent(index);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		currentItem = index;
		fillItems();
	}

	private void refresh() {
		int count = getItemsCount();
		// Example: with current item 8, if the adapter shrinks to 5 items, the current item
		// becomes 4.
		int index = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
		if (index != currentItem) {
			changeCurrent(index);
		} else {
			fillItems();
		}
	}

	/**
	 * Fills the children with the items from current - 3 to current + 3: the visible five plus
	 * one hidden on each side that shows while dragging. Places without an item get an empty
	 * item.
	 */
	private void fillItems() {
		if (adapter == null) {
			removeAllViews();
			return;
		}
		int count = adapter.getItemsCount();
		// VISIBLE_ITEMS / 2 is 2, so first is current - 3; for current 0, the first three places
		// (-3 to -1) get empty items.
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		for (int i = 0; i < VISIBLE_ITEMS + 2; i++) {
			int index = first + i;
			View old = i < getChildCount() ? getChildAt(i) : null;
			View view;
			if (index >= 0 && index < count) {
				view = adapter.getItem(index, old, this);
			} else {
				view = adapter.getEmptyItem(old, this);
			}
			// A newly made view replaces the child at i; a reused one stays in place.
			if (view != old) {
				if (old != null) {
					removeViewAt(i);
				}
				if (view != null) {
					addView(view, i);
				}
			}
		}
		// Re-applies the scroll, since the offset may have changed along with the current item.
		updateScroll();
	}

	private int getItemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getMeasuredHeight() > 0) {
			return getChildAt(0).getMeasuredHeight();
		}
		return defaultItemHeight;
	}

	/**
	 * Scrolls so the current item's middle sits at the view's middle, moved by the drag offset.
	 */
	private void updateScroll() {
		int itemHeight = getItemHeight();
		// Before layout the height is 0, so five item heights are used instead.
		int height = getHeight() > 0 ? getHeight() : itemHeight * VISIBLE_ITEMS;
		// The current item is child 3. Example with 80-pixel items, no padding and a height of
		// 400: its middle is at 280 and the scroll is 80, which hides child 0 above and child 6
		// below. An offset of 40 scrolls to 40 and shows half of child 0.
		int currentMiddle = getPaddingTop() + (VISIBLE_ITEMS / 2 + 1) * itemHeight + itemHeight / 2;
		scrollTo(0, (int) (currentMiddle - height / 2 - offset));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The children are measured at their own height; the wheel is as tall as the visible items.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// With 80-pixel items and no padding the wanted height is 400; resolveSize still honours
		// an exact or at-most height from the parent.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateScroll();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lines above and below the current item; the canvas is in scrolled coordinates.
		int itemHeight = getItemHeight();
		// Adding getScrollY keeps the lines fixed on screen, and drawing after the children puts
		// them on top.
		float middle = getScrollY() + getHeight() / 2f;
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, linePaint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the drag from an item view that took the touch.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The start is recorded here because a child that takes ACTION_DOWN keeps it from
			// reaching onTouchEvent.
			beginTouch(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this steals the gesture, lastY is still the down position, so the travel within
			// the slop is counted in offset.
			return Math.abs(ev.getY() - downY) > touchSlop;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || getItemsCount() == 0) {
			// A disabled or empty wheel does not turn; the event gets default View handling.
			return super.onTouchEvent(ev);
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			beginTouch(y);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				if (Math.abs(y - downY) <= touchSlop) {
					return true;
				}
				scrolling = true;
				if (getParent() != null) {
					// Keeps a scrolling parent from taking the drag once the wheel turns.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			offset += y - lastY;
			lastY = y;
			// Turned before scrolling, so updateScroll never shifts the items by a whole item or
			// more.
			turnByOffset();
			updateScroll();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				finishScrolling();
			}
			// Every event is consumed, so a tap without a drag does nothing.
			return true;
		default:
			return true;
		}
	}

	private void beginTouch(float y) {
		downY = y;
		lastY = y;
		offset = 0;
		scrolling = false;
	}

	/**
	 * Moves the current item by each whole item height the drag has covered. At the first and
	 * last item the wheel stops.
	 */
	private void turnByOffset() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		// A finger moving down moves the items down and selects earlier items. Example with
		// 80-pixel items, offset 170 and current 5: the current item becomes 3, with an offset of
		// 10 left.
		while (offset >= itemHeight && currentItem > 0) {
			offset -= itemHeight;
			changeCurrent(currentItem - 1);
		}
		while (offset <= -itemHeight && currentItem < count - 1) {
			offset += itemHeight;
			changeCurrent(currentItem + 1);
		}
		// At the first or last item, any offset that would drag past it is dropped, so the wheel
		// does not move beyond its ends.
		if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
			offset = 0;
		}
	}

	/**
	 * Snaps to the nearest whole item, then tells the scrolling listeners.
	 */
	private void finishScrolling() {
		int itemHeight = getItemHeight();
		// An offset over half an item height turns one more item: with 80-pixel items, an offset
		// of 50 goes to the previous item, while -30 stays put.
		if (offset > itemHeight / 2f && currentItem > 0) {
			changeCurrent(currentItem - 1);
		} else if (offset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
			changeCurrent(currentItem + 1);
		}
		offset = 0;
		scrolling = false;
		updateScroll();
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}
}
