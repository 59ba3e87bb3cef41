/*
 * Adds a pull-to-refresh header row and a load-more footer row, both built in code, to a ListView.
 * A touch move resizes the header (its row height) or stretches the footer (its content's bottom
 * margin) with resistance. On release it starts refresh or load more if the threshold is passed,
 * then animates back through the Scroller in computeScroll, with scrollMode choosing which view is
 * driven. refreshing and footerLoading stay set until stopRefresh or stopLoadMore, and the pull
 * listener is told when each starts.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * ListView with a pull-down header for refresh and a load-more footer. It registers itself as its
 * own scroll listener and forwards every callback to the listener set by the caller. Load more
 * also starts when the list comes to rest on its last row, as it does when D-pad focus reaches
 * the end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Refresh and load-more events. */
    public interface PullListener {
        void onRefresh();

        void onLoadMore();
    }

    // 0 normal, 1 ready (released it starts), 2 running
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw Y of the previous touch event, or -1 between gestures.
     */
    private float lastY = -1;
    private Scroller scroller;
    /** Which view computeScroll drives: 0 the header height, 1 the footer bottom margin. */
    private int scrollMode;
    /**
     * Last state from onScrollStateChanged; onScroll only checks for load more while it is idle.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private OnScrollListener outerScrollListener;
    private PullListener pullListener;

    /** The header's content; its height, once laid out, is the pull distance that refreshes. */
    View headerView;
    /**
     * Threshold in px the header row must exceed for a release to refresh, and the height it
     * settles to while refreshing; starts at 0.
     */
    int headerHeight;
    private LinearLayout headerRow;
    private TextView headerHintText;
    private TextView headerTimeText;
    private ProgressBar headerProgress;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;

    private LinearLayout footerRow;
    private View footerContent;
    private TextView footerHintText;
    private ProgressBar footerProgress;
    /**
     * Off by default, so the footer starts collapsed and load more is ignored.
     */
    private boolean pullLoadEnabled;
    private boolean footerLoading;
    /**
     * Keeps a second setAdapter call from adding the footer again.
     */
    private boolean footerAdded;
    /**
     * Row count from the last onScroll, header and footer rows included.
     */
    private int totalItemCount;
    /** The selected row that last started load more from onScroll, or -1. */
    private int loadSelection = -1;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        // Header and footer content are 60 dp tall; the progress bars are half that.
        int rowHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(INVISIBLE);
        headerHintText = new TextView(context);
        headerHintText.setText(R.string.xlist_pull_to_refresh);
        headerTimeText = new TextView(context);
        content.addView(headerProgress, new LinearLayout.LayoutParams(rowHeight / 2, rowHeight / 2));
        content.addView(headerHintText);
        content.addView(headerTimeText);
        headerView = content;
        headerRow = new LinearLayout(context);
        headerRow.setGravity(Gravity.BOTTOM);
        // The content has a fixed height in a bottom-gravity row, so as the row grows from 0 the
        // content comes in from above.
        headerRow.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        setHeaderRowHeight(0);
        // Added as not selectable, so selection skips the header row.
        addHeaderView(headerRow, null, false);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(INVISIBLE);
        footerHintText = new TextView(context);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(rowHeight / 2, rowHeight / 2));
        footer.addView(footerHintText);
        footerContent = footer;
        footerRow = new LinearLayout(context);
        // Zero content height keeps the footer collapsed until setPullLoadEnable(true).
        footerRow.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setFooterState(STATE_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is the last footer view, added once; it stays collapsed while load more is off.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerRow, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(PullListener listener) {
        pullListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE keeps the layout, so a pull still grows the row but shows nothing in it.
        headerView.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /** Enabling also ends a running load more and shows the footer in its normal state. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.height = enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footerContent.setLayoutParams(lp);
        if (enable) {
            footerLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    /** The pull distance that starts a refresh, and the height the header keeps while refreshing. */
    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header at the given height as refreshing and asks the listener to refresh. */
    public void startRefresh(int height) {
        // Ignored while a refresh already runs; setSelection(0) brings the header row into view.
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderState(STATE_LOADING);
        setHeaderRowHeight(height);
        setSelection(0);
        if (pullListener != null) {
            pullListener.onRefresh();
        }
    }

    public void stopRefresh() {
        // With refreshing cleared, resetHeader animates the header back to 0 height.
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (footerLoading) {
            footerLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /** 0 normal, 1 ready, 2 loading. */
    public void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        footerHintText.setText(state == STATE_LOADING ? R.string.xlist_loading
                : state == STATE_READY ? R.string.xlist_release_to_load : R.string.xlist_load_more);
    }

    private void setHeaderState(int state) {
        headerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        headerHintText.setText(state == STATE_LOADING ? R.string.xlist_loading
                : state == STATE_READY ? R.string.xlist_release_to_refresh : R.string.xlist_pull_to_refresh);
    }

    private int getHeaderRowHeight() {
        // Before layout params exist the height counts as 0.
        return headerRow.getLayoutParams() == null ? 0 : headerRow.getLayoutParams().height;
    }

    private void setHeaderRowHeight(int height) {
        // Negative heights are clamped to 0, so pushing up past the top only collapses the header.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, height));
        headerRow.setLayoutParams(lp);
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    /**
     * Negative margins are ignored, leaving the previous margin in place.
     */
    private void setFooterMargin(int margin) {
        if (margin < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = margin;
        footerContent.setLayoutParams(lp);
    }

    /**
     * Grows the header by delta and, unless refresh is off or running, shows the release hint once
     * the row is taller than headerHeight; setSelection(0) keeps the list at its top while
     * pulling.
     */
    private void updateHeader(float delta) {
        setHeaderRowHeight((int) delta + getHeaderRowHeight());
        if (pullRefreshEnabled && !refreshing) {
            setHeaderState(getHeaderRowHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * Animates the header over 400 ms to 0, or to headerHeight while refreshing; nothing runs if
     * it is already collapsed, or refreshing and no taller than headerHeight. Height 180,
     * headerHeight 120 and a refresh running give a scroll of -60.
     */
    private void resetHeader() {
        int height = getHeaderRowHeight();
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        int finalHeight = refreshing ? headerHeight : 0;
        scrollMode = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    private void updateFooter(float delta) {
        int margin = getFooterMargin() + (int) delta;
        if (pullLoadEnabled && !footerLoading) {
            // The footer must be stretched more than 50 px to show the release hint, the same
            // limit the release check uses.
            setFooterState(margin > 50 ? STATE_READY : STATE_NORMAL);
        }
        setFooterMargin(margin);
    }

    /**
     * Animates the footer margin back to 0 over 400 ms.
     */
    private void resetFooter() {
        int margin = getFooterMargin();
        if (margin > 0) {
            scrollMode = 1;
            scroller.startScroll(0, margin, 0, -margin, 400);
            invalidate();
        }
    }

    /**
     * Ignored while load more already runs, when it is disabled, or during a refresh.
     */
    public void startLoadMore() {
        if (footerLoading || !pullLoadEnabled || refreshing) {
            return;
        }
        footerLoading = true;
        setFooterState(STATE_LOADING);
        if (pullListener != null) {
            pullListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN was not seen here still gets a starting point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is divided by 1.8 for resistance: a 90 px drag moves the header 50 px.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a downward move, or any move while the header is open, resizes the
                // header; at the bottom, an upward move, or any move while the footer is
                // stretched, stretches it. Upward drags give a negative deltaY, negated for the
                // footer.
                if (getFirstVisiblePosition() == 0 && (getHeaderRowHeight() > 0 || deltaY > 0)) {
                    updateHeader(deltaY / 1.8f);
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
                    updateFooter(-deltaY / 1.8f);
                }
                break;
            // Up, cancel and other actions end the gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header past headerHeight starts a refresh unless a
                    // refresh or load more is already running; resetHeader then settles the header
                    // at headerHeight or 0.
                    if (!refreshing && pullRefreshEnabled && !footerLoading && getHeaderRowHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (pullListener != null) {
                            pullListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (getFooterMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The list still scrolls normally for every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's y to the header height or footer margin, per
        // scrollMode, and asks for another frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == 0) {
                setHeaderRowHeight(scroller.getCurrY());
            } else {
                setFooterMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Kept, not installed: this view stays super's listener and forwards to it.
        outerScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Coming to rest with the last row (the footer, once added) visible starts load more,
        // which startLoadMore ignores when disabled or already running.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the touch and scroll-state checks against the last row.
        this.totalItemCount = totalItemCount;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // D-pad moves scroll without leaving the idle state: the selection reaching the last data
        // row loads more.
        int selected = getSelectedItemPosition();
        // Footer rows are subtracted so this is the last data row: 20 rows counting 1 header and 1
        // footer give selection 18.
        boolean onLastRow = scrollState == SCROLL_STATE_IDLE && totalItemCount > 0
                && selected == totalItemCount - 1 - getFooterViewsCount();
        // loadSelection keeps repeated onScroll calls on the same row from starting load more
        // again; leaving the last row clears it.
        if (onLastRow && selected != loadSelection) {
            loadSelection = selected;
            startLoadMore();
        } else if (!onLastRow) {
            loadSelection = -1;
        }
    }
}
