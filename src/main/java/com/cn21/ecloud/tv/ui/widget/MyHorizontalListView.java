/*
 * Lays out adapter views in a horizontal strip and keeps attached only those that overlap the
 * view's width. Touch gestures and D-pad presses both move nextX, the target scroll position, and
 * request layout. onLayout then clamps nextX to [0, maxX], recycles children that leave the
 * screen, fills new ones from the adapter on both sides and shifts every child by the change from
 * currentX. leftViewIndex, rightViewIndex and displayOffset describe the attached children and
 * must change together whenever a child is added or removed. A focus move asked for during a
 * scroll waits in pendingFocusPosition until the scroller stops.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontal list of adapter views. Only the views in sight are attached; scrolling (by touch,
 * or by D-pad focus reaching the edge) recycles the ones that leave and adds the ones that come in.
 */
public class MyHorizontalListView extends AdapterView<ListAdapter> {

    /**
     * When true, the next onLayout drops every child and refills from the adapter at the current
     * scroll position.
     */
    boolean dataChanged;
    /** Set once the adapter has been asked for its first views after a change. */
    boolean dataNotified;
    /**
     * Fed every touch event from dispatchTouchEvent; its callbacks change nextX or start a fling.
     */
    GestureDetector gestureDetector;

    private ListAdapter adapter;
    private final DataSetObserver dataObserver = new AdapterDataObserver(this);
    /**
     * Views removed by removeNonVisibleItems wait here and are handed back to adapter.getView as
     * the view to reuse; reset and setAdapter clear it.
     */
    private final Queue<View> recycled = new LinkedList<>();
    private Scroller scroller;
    /**
     * Adapter position just left of the first attached child, so the first child is at
     * leftViewIndex + 1; -1 when that child is position 0.
     */
    private int leftViewIndex = -1;
    /**
     * Adapter position just right of the last attached child, i.e. the next one fillList adds on
     * the right.
     */
    private int rightViewIndex;
    /**
     * Scroll position the children currently reflect, while nextX is the one the next layout moves
     * to; larger values show later items.
     */
    private int currentX;
    private int nextX;
    /**
     * Largest allowed scroll; stays MAX_VALUE until fillList adds the adapter's last item and
     * computes it.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge, in view coordinates, of the first attached child; negative when it is partly
     * scrolled off.
     */
    private int displayOffset;
    /**
     * Adapter position to focus once scrolling stops, or -1 for none.
     */
    private int pendingFocusPosition = -1;

    public MyHorizontalListView(Context context) {
        this(context, null);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which advances toward later
                // items.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // raise the scroll position; the fling is bounded to [0, maxX].
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }
        });
        setOnTouchListener(new HorizontalTouchListener(this));
    }

    /**
     * Restores the empty-state indexes and scroll values and replaces the scroller, which drops
     * any running fling; maxX becomes unknown again so the next fill recomputes it.
     */
    private void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return getFocusedChild();
    }

    @Override
    public void setSelection(int position) {
        pendingFocusPosition = position;
        requestLayout();
    }

    void reset() {
        initView();
        removeAllViewsInLayout();
        recycled.clear();
        requestLayout();
    }

    void clearTouchState() {
        scroller.forceFinished(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Children are rebuilt from scratch but the scroll position is kept: currentX becomes 0
        // and nextX the old value, so dx is -oldX. With oldX 300 and width 800, items from
        // position 0 are added until their widths pass 1100 and are placed starting at x = -300.
        if (dataChanged) {
            int oldX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldX;
            dataChanged = false;
        }
        dataNotified = true;
        // A running fling supplies this frame's target position.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping also stops the fling, so it does not keep pushing past either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far children move in this pass, negative when scrolling toward later items:
        // currentX 100 and nextX 160 give dx -60, and every child shifts 60 px left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the scroller still runs, a LayoutRunnable is posted and pending focus waits. Once
        // it has stopped, the pending position maps to child index position - leftViewIndex - 1
        // (leftViewIndex 4, position 7 gives child 2) and is focused if attached.
        if (!scroller.isFinished()) {
            post(new LayoutRunnable(this));
        } else if (pendingFocusPosition >= 0) {
            View target = getChildAt(pendingFocusPosition - leftViewIndex - 1);
            pendingFocusPosition = -1;
            if (target != null) {
                target.requestFocus();
            }
        }
    }

    /**
     * viewPos -1 appends on the right and 0 inserts on the left; views without layout params get
     * WRAP_CONTENT width and MATCH_PARENT height. The last argument of addViewInLayout keeps the
     * add from requesting another layout in the middle of this one.
     */
    private void addAndMeasure(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        measureItem(child, params);
    }

    /** A child is measured within the view's size: again when that size changes (the next layout places it). */
    private void measureItem(View child, LayoutParams params) {
        // A positive fixed size is used exactly; WRAP_CONTENT and MATCH_PARENT, being
        // non-positive, are capped by the view's current size, which is 0 before the first layout.
        int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < getChildCount(); i++) {
            measureItem(getChildAt(i), getChildAt(i).getLayoutParams());
        }
    }

    /**
     * Adds views on the right until the last child's right edge, after the pending shift dx,
     * reaches the view's width, then on the left until the first child's left edge reaches 0. Each
     * edge starts from the attached children, or from 0 when there are none.
     */
    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View v = adapter.getView(rightViewIndex, recycled.poll(), this);
            addAndMeasure(v, -1);
            edge += v.getMeasuredWidth();
            // When the adapter's last item is added, its right edge in content coordinates
            // (currentX + edge) minus the width is the largest scroll: currentX 200, edge 1500 and
            // width 1000 give maxX 700; content narrower than the view gives 0.
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = Math.max(0, currentX + edge - getWidth());
            }
            rightViewIndex++;
        }
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // Left fill walks leftViewIndex down, inserting at index 0, and moves displayOffset left
        // by each new width so positionItems places the new first child before the old one.
        while (edge + dx > 0 && leftViewIndex >= 0) {
            View v = adapter.getView(leftViewIndex, recycled.poll(), this);
            addAndMeasure(v, 0);
            edge -= v.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= v.getMeasuredWidth();
        }
    }

    /**
     * Drops children that will be wholly off-screen after shifting by dx, first from the left and
     * then from the right. A child holding focus is kept even off-screen so D-pad focus survives
     * the scroll, and each loop stops at it, so children beyond it stay too.
     */
    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0 && !child.hasFocus()) {
            // Moving displayOffset right by the removed width keeps the new first child where it
            // was.
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth() && !child.hasFocus()) {
            recycled.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies dx to displayOffset, then lays children edge to edge from there at top 0, each at
     * its measured size.
     */
    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | makes sure the gesture detector sees every event even when a
        // child has handled it.
        return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
    }

    /** D-pad left and right move focus item by item, scrolling the focused item into sight. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        View focused = getFocusedChild();
        // Anything other than a left or right key press with a focused child and an adapter goes
        // to default handling.
        if (adapter == null || focused == null || event.getAction() != KeyEvent.ACTION_DOWN
                || (code != KeyEvent.KEYCODE_DPAD_LEFT && code != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return super.dispatchKeyEvent(event);
        }
        // Adapter position to focus next: the focused child's position (leftViewIndex + 1 + its
        // index) plus or minus one; past either end of the data the key falls through to default
        // handling.
        int target = leftViewIndex + 1 + indexOfChild(focused) + (code == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
        if (target < 0 || target >= adapter.getCount()) {
            return super.dispatchKeyEvent(event);
        }
        View next = getChildAt(target - leftViewIndex - 1);
        int shift = 0;
        // If the neighbour is not attached, the list scrolls by the focused item's width; if it is
        // attached but cut off, just far enough to show its far edge: width 1000 and a right edge
        // at 1120 give a shift of 120.
        if (next == null) {
            shift = code == KeyEvent.KEYCODE_DPAD_RIGHT ? focused.getWidth() : -focused.getWidth();
        } else if (next.getRight() > getWidth()) {
            shift = next.getRight() - getWidth();
        } else if (next.getLeft() < 0) {
            shift = next.getLeft();
        }
        // A scroll defers focus to onLayout through pendingFocusPosition, since the target may
        // only be attached after that layout; with no shift, focus moves at once. The key is
        // consumed either way.
        if (shift != 0) {
            nextX += shift;
            pendingFocusPosition = target;
            requestLayout();
        } else {
            next.requestFocus();
        }
        return true;
    }
}
