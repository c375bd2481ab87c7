/*
 * Stand-in for the outside pull-to-refresh library com.andview.refreshview (XRefreshView), which
 * no package registry serves. Written here from what this app calls, it is not that library's
 * code: a vertical LinearLayout that follows a drag on its content and reports a pull down at the
 * top (onRefresh) or, when pull-load is enabled, a pull up at the bottom (onLoadMore). It has no
 * header or footer views and uses no resources; the content just follows the finger while pulled.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps one content view (its child, e.g. a ScrollView holding the page). A drag that starts
 * while the content cannot scroll up (canScrollVertically(-1) is false) and goes down more than
 * PULL_DISTANCE_DP calls onRefresh on release, once, until stopRefresh. A drag that starts while
 * the content cannot scroll down and goes up more than PULL_DISTANCE_DP calls onLoadMore on
 * release when pull-load is enabled, once, until stopLoadMore.
 */
public class XRefreshView extends LinearLayout {
	/** Finger travel, in dp, past which a release refreshes or loads more. */
	private static final int PULL_DISTANCE_DP = 80;
	/** The content follows the finger by the travel divided by this. */
	private static final float OFFSET_RATIO = 2f;

	private static final int MODE_NONE = 0;
	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	private SimpleXRefreshListener listener;
	private boolean pullLoadEnable;
	private boolean autoRefresh;
	private boolean refreshing;
	private boolean loading;

	private int touchSlop;
	private int pullDistance;

	private int mode = MODE_NONE;
	private float downX;
	private float downY;
	private float pulled;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density
				+ 0.5f);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loading = false;
		}
	}

	/**
	 * True refreshes once as soon as the view is attached and runs its queued work.
	 */
	public void setAutoRefresh(boolean auto) {
		autoRefresh = auto;
		if (auto) {
			post(new Runnable() {

				@Override
				public void run() {
					if (autoRefresh && !refreshing) {
						startRefresh();
					}
				}
			});
		}
	}

	public void setXRefreshViewListener(SimpleXRefreshListener l) {
		listener = l;
	}

	/**
	 * Ends a refresh; the next pull down can refresh again.
	 */
	public void stopRefresh() {
		// Only the flag is cleared here, since nothing is shown while refreshing, whereas the
		// library also moves its refresh header back out of sight when a refresh ends.
		refreshing = false;
	}

	/**
	 * Ends a load-more; the next pull up can load again.
	 */
	public void stopLoadMore() {
		loading = false;
	}

	/** The content: the first child, or null when there is none. */
	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private boolean contentCanScroll(int direction) {
		View content = getContent();
		return content != null && content.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_NONE && startPull(ev)) {
				updatePull(ev.getY());
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch; keep the rest of the gesture.
			startGesture(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode != MODE_NONE || startPull(ev)) {
				updatePull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mode != MODE_NONE) {
				endPull(ev.getActionMasked() == MotionEvent.ACTION_UP);
			}
			return true;
		default:
			return true;
		}
	}

	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		mode = MODE_NONE;
		pulled = 0;
	}

	/**
	 * Starts a pull when the finger has left the touch slop, mostly vertically, towards an edge
	 * the content cannot scroll past.
	 */
	private boolean startPull(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && !refreshing && !contentCanScroll(-1)) {
			mode = MODE_PULL_DOWN;
		} else if (dy < 0 && pullLoadEnable && !loading && !contentCanScroll(1)) {
			mode = MODE_PULL_UP;
		} else {
			return false;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void updatePull(float y) {
		float dy = y - downY;
		pulled = mode == MODE_PULL_DOWN ? Math.max(0, dy) : Math.max(0, -dy);
		View content = getContent();
		if (content != null) {
			float offset = pulled / OFFSET_RATIO;
			content.setTranslationY(mode == MODE_PULL_DOWN ? offset : -offset);
		}
	}

	private void endPull(boolean released) {
		boolean far = released && pulled > pullDistance;
		int was = mode;
		mode = MODE_NONE;
		pulled = 0;
		View content = getContent();
		if (content != null) {
			content.setTranslationY(0);
		}
		if (far && was == MODE_PULL_DOWN) {
			startRefresh();
		} else if (far && was == MODE_PULL_UP) {
			loading = true;
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void startRefresh() {
		refreshing = true;
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * Override the calls wanted; both do nothing by default.
	 */
	public static class SimpleXRefreshListener {
		public void onRefresh() {
		}

		public void onLoadMore() {
		}
	}
}
