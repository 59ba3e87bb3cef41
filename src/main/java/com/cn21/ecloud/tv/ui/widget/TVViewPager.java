/*
 * Shows pages from a PagerAdapter side by side, each placed at its offset (the sum of the earlier
 * pages' widths) times the client width, and changes page by scrolling the whole group. populate
 * keeps an ItemInfo for each live page within offscreenPageLimit screens of curItem, creating and
 * destroying pages through the adapter between startUpdate and finishUpdate; onMeasure and
 * onLayout size and place children from those records. setCurrentItem repopulates and then jumps
 * or starts the Scroller, which computeScroll advances each frame while reporting progress to the
 * listener and the page transformer. Focus search only sees the current page, so a D-pad key that
 * finds no next view in it turns the page instead. Saved state holds the current position and the
 * adapter's state until an adapter can take them.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A pager for the TV: pages from a PagerAdapter side by side, the current one scrolled into view.
 * D-pad left and right move focus inside the current page and, at its edge, page to the next
 * one. Only the current page offers focusable views.
 */
public class TVViewPager extends ViewGroup {

    /**
     * Callbacks for scroll progress, the selected page and changes among the SCROLL_STATE_ values.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** The name the screens implement. */
    public interface PageChangeListener extends OnPageChangeListener {
    }

    public interface PageTransformer {
        /** position: the page's left edge relative to the pager's scroll, in pager widths. */
        void transformPage(View page, float position);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Default length of a smooth page scroll, in milliseconds.
     */
    private static final int DEFAULT_DURATION = 600;

    /**
     * Used to sort items after populate adds pages.
     */
    static final Comparator<ItemInfo> COMPARATOR = new ItemPositionComparator();

    /**
     * Record of one live page: the adapter's object for it, its position, its width as a fraction
     * of the client width, and its left edge in the same units as offsetOf.
     */
    static class ItemInfo {
        Object object;
        int position;
        float widthFactor;
        float offset;
    }

    /**
     * Live pages; only populate, dataSetChanged and setAdapter change this list.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    /**
     * Posted by computeScroll when a settling scroll has finished.
     */
    private final Runnable endScrollRunnable = new ScrollResetRunnable(this);
    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnPageChangeListener pageChangeListener;
    private PageTransformer pageTransformer;
    private Scroller scroller;
    private int animationDuration = DEFAULT_DURATION;
    /**
     * State held by onRestoreInstanceState until setAdapter applies it; restoredCurItem -1 means
     * nothing is pending.
     */
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    private int restoredCurItem = -1;

    /**
     * Both a change and an invalidation of the adapter run dataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public TVViewPager(Context context) {
        this(context, null);
    }

    public TVViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Page scrolls use a custom interpolator unless setScroller replaces the scroller.
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        // The pager itself is focusable but after its descendants; addFocusables only offers it
        // when the current page has no focusable view.
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
    }

    /**
     * Destroys every page of the old adapter and goes back to page 0 before switching. A pending
     * restored state is given to the new adapter before the first populate, so it opens at the
     * saved page.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                curItem = restoredCurItem;
                restoredCurItem = -1;
                restoredAdapterState = null;
            }
            populate();
            requestLayout();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
    }

    /** The scroller that moves between pages. */
    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }

    /** How long a page change scrolls, in milliseconds. */
    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Values below 1 are raised to 1, and pages are repopulated at once.
     */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Scrolls smoothly only once the pager has a width; before the first layout it jumps.
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, getWidth() > 0);
    }

    /**
     * Out-of-range items are clamped: with 5 pages, 9 becomes 4 and -2 becomes 0. onPageSelected
     * fires only if the clamped item differs from the old curItem, after the scroll has been
     * started or made.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        // The target is the page's offset times the client width: pages 1.0 wide and a client
        // width of 1280 give 2560 for item 2.
        int destX = (int) (offsetOf(item) * getClientWidth());
        if (smoothScroll && getWidth() > 0) {
            int dx = destX - getScrollX();
            if (dx != 0) {
                // A smooth scroll enters SETTLING; computeScroll then drives it and posts
                // endScrollRunnable when it ends.
                setScrollState(SCROLL_STATE_SETTLING);
                scroller.startScroll(getScrollX(), 0, dx, 0, animationDuration);
                postInvalidateOnAnimation();
            }
        } else {
            // A jump cancels any scroll in progress and reports the new position at once.
            scroller.abortAnimation();
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /**
     * The listener hears only real changes of state.
     */
    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    /**
     * Width available to pages; it comes from the measured width, so it is 0 before the first
     * measure.
     */
    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Left edge of the page at position, in pager widths. */
    private float offsetOf(int position) {
        // Pages can differ in width, so every earlier one is summed: with widths 1.0, 0.5, 0.5,
        // page 3 starts at 2.0.
        float offset = 0;
        for (int i = 0; i < position; i++) {
            offset += adapter.getPageWidth(i);
        }
        return offset;
    }

    /**
     * Linear search matching a child to a live page through adapter.isViewFromObject; null for
     * children that are not pages.
     */
    ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** Keeps the pages around the current one alive and the others destroyed. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        int start = 0;
        // With no pages, end stays below start, so every live page is destroyed and none is
        // created.
        int end = -1;
        if (count > 0) {
            curItem = Math.max(0, Math.min(curItem, count - 1));
            // perScreen is how many pages of the current page's width fit on a screen, with the
            // width raised to at least 0.01 and the result to at least 1. The window spans
            // offscreenPageLimit screens on each side plus the visible one: limit 1 and width 0.5
            // give perScreen 2, so curItem 10 keeps pages 8 through 13.
            int perScreen = Math.max(1, (int) Math.ceil(1f / Math.max(0.01f, adapter.getPageWidth(curItem))));
            start = Math.max(0, curItem - offscreenPageLimit * perScreen);
            end = Math.min(count - 1, curItem + offscreenPageLimit * perScreen + perScreen - 1);
        }
        // Walks backwards so removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        // Only missing positions are instantiated, so a live page is never created twice.
        for (int pos = start; pos <= end; pos++) {
            boolean present = false;
            for (ItemInfo ii : items) {
                present |= ii.position == pos;
            }
            if (!present) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        ItemInfo current = null;
        // Widths and offsets are refreshed for every live page, since the adapter's widths may
        // have changed.
        for (ItemInfo ii : items) {
            ii.widthFactor = adapter.getPageWidth(ii.position);
            ii.offset = offsetOf(ii.position);
            if (ii.position == curItem) {
                current = ii;
            }
        }
        // current is null only when the adapter has no pages, because a non-empty window always
        // contains curItem.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Asks the adapter for each live page's new position: POSITION_NONE pages are destroyed and
     * moved ones take their new position. curItem is then clamped to the new count, the window
     * repopulated, and the scroll jumps to the current page without animation once laid out.
     */
    private void dataSetChanged() {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.startUpdate(this);
                adapter.destroyItem(this, ii.position, ii.object);
                adapter.finishUpdate(this);
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                ii.position = newPos;
            }
        }
        // With an empty adapter count - 1 is -1, so curItem becomes 0.
        int newCur = Math.max(0, Math.min(curItem, count - 1));
        boolean changed = newCur != curItem;
        curItem = newCur;
        populate();
        if (getWidth() > 0) {
            scrollTo((int) (offsetOf(curItem) * getClientWidth()), 0);
        }
        // onPageSelected fires only when clamping moved curItem and pages remain.
        if (changed && pageChangeListener != null && count > 0) {
            pageChangeListener.onPageSelected(curItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the size its parent offers; each visible child is then measured exactly
        // to the client height and its page's share of the client width (a client width of 1280
        // and factor 0.5 give 640), or the full width for views that are not pages.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getClientWidth();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            int w = (int) (width * (ii != null ? ii.widthFactor : 1f));
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + (int) (width * ii.offset);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // After a size change with no scroll running, the scroll snaps to the current page so it
        // lines up with the new width.
        if (changed && scroller.isFinished() && adapter != null) {
            scrollTo((int) (offsetOf(curItem) * width), 0);
        }
        pageScrolled(getScrollX());
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            pageScrolled(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            post(endScrollRunnable);
        }
    }

    /**
     * Turns a scroll x into a page index and offset, using the current page's width for every
     * page: client width 1000, width factor 1.0 and x 2300 give position 2, offsetPixels 300 and
     * positionOffset 0.3.
     */
    private void pageScrolled(int xpos) {
        int width = getClientWidth();
        if (width <= 0 || adapter == null || adapter.getCount() == 0) {
            return;
        }
        float pageWidth = adapter.getPageWidth(curItem) * width;
        int position = (int) (xpos / pageWidth);
        int offsetPixels = (int) (xpos - position * pageWidth);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offsetPixels / pageWidth, offsetPixels);
        }
        if (pageTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The transformer gets the child's left edge minus the scroll, in client widths: 0
                // for the page in view, -1 for the one to its left.
                pageTransformer.transformPage(child, (child.getLeft() - getPaddingLeft() - xpos) / (float) width);
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Only the current page's views take focus; leaving it by D-pad pages instead.
        int before = views.size();
        // Unless descendants are blocked, only the visible child of the current page adds its
        // focusables.
        if (getDescendantFocusability() != FOCUS_BLOCK_DESCENDANTS) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ItemInfo ii = infoForChildSafe(child);
                if (child.getVisibility() == VISIBLE && ii != null && ii.position == curItem) {
                    child.addFocusables(views, direction, focusableMode);
                }
            }
        }
        // The pager adds itself only when the current page offered nothing, so focus can still
        // land somewhere.
        if (before == views.size() && isFocusable()) {
            views.add(this);
        }
    }

    private ItemInfo infoForChildSafe(View child) {
        return adapter == null ? null : infoForChild(child);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, android.graphics.Rect previouslyFocusedRect) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChildSafe(child);
            if (ii != null && ii.position == curItem && child.getVisibility() == VISIBLE
                    && child.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children and the focused view handle keys first; only unhandled ones reach the paging
        // logic.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    /** D-pad left and right: focus within the page, else page. */
    public boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return arrowScroll(FOCUS_LEFT);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return arrowScroll(FOCUS_RIGHT);
        }
        return false;
    }

    /**
     * First searches for the next focusable in the given direction; since addFocusables only
     * offers the current page, finding none means its edge was reached. Then it turns one page
     * that way and focuses the new page, returning false at the first or last page.
     */
    public boolean arrowScroll(int direction) {
        View current = findFocus();
        // When the pager itself holds focus, the search starts as if nothing inside were focused.
        if (current == this) {
            current = null;
        }
        View next = FocusFinder.getInstance().findNextFocus(this, current, direction);
        if (next != null && next != current && next != this) {
            return next.requestFocus(direction);
        }
        if (adapter == null) {
            return false;
        }
        int target = curItem + (direction == FOCUS_LEFT ? -1 : 1);
        if (target < 0 || target >= adapter.getCount()) {
            return false;
        }
        setCurrentItem(target, true);
        // setCurrentItem has repopulated, so the target page is live and can take focus while its
        // scroll is still running.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null && ii.position == curItem) {
                child.requestFocus(direction);
                break;
            }
        }
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItem(ss.position, false);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    /**
     * After the superclass state the parcel holds the position as an int, then the adapter state;
     * the reading constructor and writeToParcel must keep this order.
     */
    public static class SavedState extends AbsSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // A null loader falls back to this class's loader for reading the adapter state.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
