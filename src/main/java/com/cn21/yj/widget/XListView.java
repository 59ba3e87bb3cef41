package com.cn21.yj.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cn21.yj.R;

/**
 * ListView with a pull-down header for refresh and a pull-up footer for load more. It registers
 * itself as its own scroll listener and forwards every callback to the listener set by the caller.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final String TAG = XListView.class.getSimpleName();

	/**
	 * -1 means no gesture is being tracked. It is reset on any action other than DOWN or MOVE, so
	 * the next gesture starts from a fresh position.
	 */
	private float lastY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	/**
	 * Selects which view computeScroll drives: 0 the header height, 1 the footer bottom margin.
	 */
	private int scrollMode; // header 0 or footer 1

	private AbsListView.OnScrollListener outerScrollListener; // user's scroll
																// listener

	// the interface to trigger refresh and load more.
	private XListViewListener xListViewListener;

	// -- header view
	RelativeLayout headerContent;
	private XListViewHeader headerView;
	private LinearLayout headerTimeLayout;
	private TextView headerTimeText;
	protected float initialY = -1;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	int pullRefreshThreshold;

	// -- footer view
	private XListViewFooter footerView;
	private boolean pullLoadEnabled;
	private boolean footerLoading;
	private int totalItemCount;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.xlistview_header_content);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		headerTimeLayout = (LinearLayout) headerView
				.findViewById(R.id.xlistview_header_time_lout);
		// The header is added here as a non-selectable header, so it is always list position 0.
		// updateHeader's setSelection(0) relies on that.
		addHeaderView(headerView, null, false);

		// init footer view
		footerView = new XListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListLayoutListener(this));
	}

	public void setPaddingTop(int paddingTop) {
		headerView.setPadding(headerView.getPaddingLeft(), paddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	public void setOutlineBottomMargin(int bottomMargin) {
		footerView.setOutlineMargin(bottomMargin);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded && pullLoadEnabled) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * whether pull up load more feature is enabled.
	 */
	public boolean getPullLoadEnable() {
		return pullLoadEnabled;
	}

	/**
	 * Enabling also clears footerLoading and returns the footer to normal, so this is how a
	 * finished load-more ends. Disabling leaves the flag untouched.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
		} else {
			if (!footerAdded) {
				footerAdded = true;
				addFooterView(footerView, null, false);
			}
			footerLoading = false;
			footerView.show();
			footerView.setState(0); // normal

		}
	}

	/**
	 * Ends a running refresh: the header goes back to normal and collapses, and a later pull can
	 * refresh again.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerView.setState(0); // normal
			resetHeader();
		}
	}

	/**
	 * set last refresh time.
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTimeText.setText(time);
	}

	/**
	 * hide the text view in head for setting last refresh time.
	 * 
	 * @param visibility
	 *            one of View.VISIBLE, View.INVISIBLE and View.GONE
	 */
	public void setRefreshTimeVisibility(int visibility) {
		headerTimeLayout.setVisibility(visibility);
	}

	/**
	 * Only a listener that implements OnXScrollListener hears about header and footer movement.
	 */
	private void notifyOuterScroll() {
		if (outerScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) this.outerScrollListener).onXScroll(this);
		}
	}

	// change header height while pulling down.
	private void updateHeader(float delta) {
		// delta arrives already damped and may be negative. setVisiableHeight clamps the result at
		// 0. With a threshold of 100, a height of 120 shows "ready" and 80 shows "normal".
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > pullRefreshThreshold) {
				headerView.setState(1); // ready
			} else {
				headerView.setState(0); // normal
			}

			if (footerLoading) {
				headerContent.setVisibility(View.INVISIBLE);
			} else {
				headerContent.setVisibility(View.VISIBLE);
			}
		}
		// Keeps the list pinned at the top, so the growing header is not offset by the list
		// scrolling.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
		int header_height = headerView.getVisiableHeight();
		if (header_height == 0) { // not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && header_height <= pullRefreshThreshold) {
			return;
		}
		// While refreshing, a header pulled past the threshold settles at the threshold and stays
		// visible; otherwise it collapses to 0. Example: height 150, threshold 100, refreshing:
		// the scroll runs from 150 by -50 over 400 ms.
		int finalHeight = refreshing && header_height > pullRefreshThreshold ? pullRefreshThreshold
				: 0;
		scrollMode = 0;
		mScroller.startScroll(0, header_height, 0, finalHeight - header_height,
				400);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooter(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !footerLoading) {
			if (height > 50) { // height enough to invoke load more.
				footerView.setState(1); // ready
			} else {
				footerView.setState(0); // normal
			}
			if (refreshing) {
				footerView.hide();
			} else {
				footerView.show();
			}
		}
		// setBottomMargin ignores negative values, so a pull that would drop below 0 leaves the
		// previous margin in place.
		footerView.setBottomMargin(height);
	}

	/**
	 * reset footer view's height.
	 */
	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = 1;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		footerLoading = true;
		footerView.setState(2); // loading
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event seen may not be ACTION_DOWN, so lastY is seeded from whatever event
		// arrives.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger movement is divided by 1.8 for resistance: a 90 px drag grows the header by
			// 50 px.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// When the first and last items are both visible (a short list), the header branch
			// wins and the footer is never pulled.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeader(deltaY / 1.8f);
				notifyOuterScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooter(-deltaY / 1.8f);
			}
			break;

		// UP, CANCEL and any other action end the gesture. Refresh needs no footer load in
		// progress, and load-more needs no refresh, so the two never start together.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (!refreshing && pullRefreshEnabled && !footerLoading
						&& headerView.getVisiableHeight() > pullRefreshThreshold) {
					refreshing = true;
					headerView.setState(2); // refreshing
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (!footerLoading && pullLoadEnabled && !refreshing) {
					if (footerView.getBottomMargin() > 50) {
						startLoadMore();
					}
				}
				resetFooter();
			}
			break;
		}
		// Always passed on, so normal list scrolling keeps working alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value to the view chosen by scrollMode and
		// requests another frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				headerView.setVisiableHeight(mScroller.getCurrY());
			} else {
				footerView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			notifyOuterScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the listener instead of replacing it, because the real listener on super is this
		// view.
		this.outerScrollListener = listener;
	}

	/**
	 * implements AbsListView.OnScrollListener
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}

		// scrolling stopped at the last item, load more
		if (getLastVisiblePosition() == totalItemCount - 1
				&& (scrollState == SCROLL_STATE_IDLE)) {
			if (!footerLoading && pullLoadEnabled && !refreshing) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the last-item checks in onTouchEvent. It is 0 until the first onScroll.
		this.totalItemCount = totalItemCount;
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScroll when header/footer is pulled or scrolls back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScroll(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface XListViewListener {
		public void onLoadMore();

		public void onRefresh();
	}

}
