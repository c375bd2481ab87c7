/*
 * Adds pull-to-refresh and load-more to a ListView by resizing a header view and switching the
 * header and footer labels while a vertical drag runs. A gesture starts in startGesture on
 * ACTION_DOWN. onInterceptTouchEvent takes a move away from a child once startPull picks a mode,
 * and onTouchEvent then passes later moves to updatePull and the release to endPull. The
 * refreshing and loading flags block new pulls of their kind until stopRefresh or stopLoadMore,
 * which the listener must call when its work ends.
 */
package com.ralvavo.szapp.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;

/**
 * A ListView with a pull-to-refresh header row and a load-more footer row.
 * <p>
 * The header (R.layout.xlistview_header) is added in the constructor, so adapter item i sits at
 * list position i + 1 and item click positions are one ahead. Header and footer are not
 * selectable, so tapping them never reaches an OnItemClickListener.
 * <p>
 * Dragging down while the list is at its top opens the header by half the finger travel; letting
 * go after more than PULL_DISTANCE_DP of travel calls onRefresh once, and the header stays open
 * until stopRefresh. When pull-load is enabled, a tap on the footer, or dragging up by more than
 * PULL_DISTANCE_DP while the list is at its bottom, calls onLoadMore once, until stopLoadMore.
 */
public class XListView extends ListView {
	/** Finger travel, in dp, past which a release refreshes or loads more. */
	private static final int PULL_DISTANCE_DP = 80;
	/** The header opens by the finger travel divided by this. */
	private static final float OFFSET_RATIO = 2f;
	/** Header height, in dp, while refreshing. */
	private static final int REFRESHING_HEIGHT_DP = 60;

	/**
	 * Display states passed to setHeaderState and setFooterState: READY means a release now would
	 * trigger, and BUSY means a refresh or load is running.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_BUSY = 2;

	private static final int MODE_NONE = 0;
	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	private IXListViewListener listener;

	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerHint;
	private TextView headerTime;

	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHint;

	private boolean pullLoadEnable;
	/**
	 * True from a triggering pull-down release until stopRefresh, and blocks further pull-downs
	 * meanwhile.
	 */
	private boolean refreshing;
	/**
	 * True from startLoadMore until stopLoadMore or disabling, and blocks footer taps and pull-ups
	 * meanwhile.
	 */
	private boolean loading;

	private int touchSlop;
	private int pullDistance;
	private int refreshingHeight;

	private int mode = MODE_NONE;
	private float downY;
	private float pullStartY;
	/**
	 * Finger travel of the current pull in pixels, never negative.
	 */
	private float pulled;
	/** Set once the list itself has scrolled during the current gesture. */
	private boolean listScrolled;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Rounded to pixels: at density 2, 160 pixels of travel trigger, and the refreshing header
		// is 120 pixels tall.
		pullDistance = (int) (PULL_DISTANCE_DP * density + 0.5f);
		refreshingHeight = (int) (REFRESHING_HEIGHT_DP * density + 0.5f);

		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// The header starts at zero height, so it takes no space until it is pulled.
		setHeaderHeight(0);
		setHeaderState(STATE_NORMAL);
		addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading check stops a second tap from starting another load while one runs.
				if (pullLoadEnable && !loading) {
					startLoadMore();
				}
			}
		});
		setFooterState(STATE_NORMAL);
		// Hidden until setPullLoadEnable(true) is called.
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	/**
	 * Shows the footer and lets it (tap or pull up) call onLoadMore; false hides it.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Re-enabling during a load keeps the busy look.
			setFooterState(loading ? STATE_BUSY : STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
		} else {
			// Because loading is cleared here, a later stopLoadMore does nothing and a later
			// enable starts idle.
			loading = false;
			footerContent.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/**
	 * Closes the header after a refresh; the next pull can refresh again.
	 */
	public void stopRefresh() {
		// Extra calls are harmless; nothing changes unless a refresh is running.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	/**
	 * Ends a load-more; the footer can load again.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * The text shown after the header's last-update label.
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Also seen here when a child (the footer) takes the touch.
			startGesture(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the first move past the slop can start a pull here. Once this returns true, the
			// rest of the gesture goes to onTouchEvent and the child gets a cancel.
			if (mode == MODE_NONE && startPull(ev.getY())) {
				// A move stolen from a child does not reach onTouchEvent, so it is applied here.
				updatePull(ev.getY());
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(y);
			break;
		case MotionEvent.ACTION_MOVE:
			// With no pull under way and none starting, the move scrolls the list. Travel past the
			// slop sets listScrolled, so a pull that starts later in the same gesture counts from
			// where it begins.
			if (mode == MODE_NONE && !startPull(y)) {
				if (Math.abs(y - downY) > touchSlop) {
					listScrolled = true;
				}
				break;
			}
			updatePull(y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mode != MODE_NONE) {
				// Only ACTION_UP can trigger; a cancel closes the header without refreshing.
				endPull(ev.getActionMasked() == MotionEvent.ACTION_UP);
				// The list gets a cancel, so the pull does not also click the row under the finger.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startGesture(float y) {
		downY = y;
		mode = MODE_NONE;
		pulled = 0;
		listScrolled = false;
	}

	/**
	 * Starts a pull when the finger has left the touch slop towards an edge the list sits at.
	 */
	private boolean startPull(float y) {
		// Example with a slop of 16: a move 10 pixels below downY returns false, while a move 30
		// pixels below, with the list at its top and no refresh running, enters MODE_PULL_DOWN.
		float dy = y - downY;
		if (Math.abs(dy) <= touchSlop) {
			return false;
		}
		// canScrollVertically(-1) is false when the list is at its top, and canScrollVertically(1)
		// is false when it is at its bottom.
		if (dy > 0 && !refreshing && !canScrollVertically(-1)) {
			mode = MODE_PULL_DOWN;
		} else if (dy < 0 && pullLoadEnable && !loading && !canScrollVertically(1)) {
			mode = MODE_PULL_UP;
		} else {
			return false;
		}
		// The whole travel counts, unless the list scrolled first in this gesture.
		pullStartY = listScrolled ? y : downY;
		return true;
	}

	private void updatePull(float y) {
		if (mode == MODE_PULL_DOWN) {
			// Example at density 2: 200 pixels of travel opens the header by 100 pixels and, being
			// past 160, shows the ready state; moving back above pullStartY keeps the header at 0.
			pulled = Math.max(0, y - pullStartY);
			setHeaderHeight((int) (pulled / OFFSET_RATIO));
			setHeaderState(pulled > pullDistance ? STATE_READY : STATE_NORMAL);
		} else if (mode == MODE_PULL_UP) {
			pulled = Math.max(0, pullStartY - y);
			// A pull-up only changes the footer label; the list itself is not moved.
			setFooterState(pulled > pullDistance ? STATE_READY : STATE_NORMAL);
		}
	}

	private void endPull(boolean released) {
		boolean far = released && pulled > pullDistance;
		if (mode == MODE_PULL_DOWN) {
			if (far) {
				refreshing = true;
				// The header stays at the refreshing height until stopRefresh closes it.
				setHeaderHeight(refreshingHeight);
				setHeaderState(STATE_BUSY);
				// The header is set up before onRefresh, so a listener that calls stopRefresh at
				// once leaves it closed.
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
				setHeaderState(STATE_NORMAL);
			}
		} else if (mode == MODE_PULL_UP) {
			if (far) {
				startLoadMore();
			} else {
				setFooterState(STATE_NORMAL);
			}
		}
		mode = MODE_NONE;
		pulled = 0;
	}

	private void startLoadMore() {
		// loading is set before the callback, so a listener that calls stopLoadMore at once leaves
		// the footer idle.
		loading = true;
		setFooterState(STATE_BUSY);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// setLayoutParams requests a new layout, so the call is skipped when the height has not
		// changed.
		if (lp.height != height) {
			lp.height = height;
			headerContent.setLayoutParams(lp);
		}
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_BUSY ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerProgressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_BUSY) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		footerProgressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			footerHint.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_BUSY) {
			footerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Called on the UI thread when a pull or the footer asks for data.
	 */
	public interface IXListViewListener {
		/**
		 * Called after a pull-down released past the threshold; stopRefresh must follow to close
		 * the header.
		 */
		public void onRefresh();

		/**
		 * Called from a footer tap or a pull-up; further loads stay blocked until stopLoadMore.
		 */
		public void onLoadMore();
	}
}
