// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// a GridLayoutManager that keeps the focused child between the offsets the code sets and
// reports each child that takes focus to the child-selected listener.
package com.open.androidtvwidget.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TvGridLayoutManager extends GridLayoutManager {

    public interface OnChildSelectedListener {
        void onChildSelected(TvGridLayoutManager parent, View view, int position, long id);
    }

    /** The RecyclerView this manager lays out. */
    protected RecyclerView mRecyclerView;
    /** Offsets from the top, bottom, left and right edges that a focused child keeps. */
    protected int mOffsetTop, mOffsetBottom, mOffsetLeft, mOffsetRight;
    /** Scrolls the focused child of {@link #mRecyclerView} back between the offsets; posted by subclasses. */
    protected final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            View focused = mRecyclerView == null ? null : mRecyclerView.getFocusedChild();
            if (focused != null) {
                mRecyclerView.stopScroll();
                int[] d = scrollAmount(focused, new Rect(0, 0, focused.getWidth(), focused.getHeight()));
                mRecyclerView.smoothScrollBy(d[0], d[1]);
            }
        }
    };
    private OnChildSelectedListener mChildSelectedListener;

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setOffsetTop(int offset) {
        mOffsetTop = offset;
    }

    public void setOffsetBottom(int offset) {
        mOffsetBottom = offset;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        mChildSelectedListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        mRecyclerView = parent;
        if (mChildSelectedListener != null) {
            mChildSelectedListener.onChildSelected(this, child, getPosition(child), parent.getChildItemId(child));
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        return requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        mRecyclerView = parent;
        int[] d = scrollAmount(child, rect);
        if (d[0] == 0 && d[1] == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(d[0], d[1]);
        } else {
            parent.smoothScrollBy(d[0], d[1]);
        }
        return true;
    }

    /** How far to scroll (x, y) so that rect of child lies between the offsets. */
    int[] scrollAmount(View child, Rect rect) {
        int[] d = new int[2];
        if (getOrientation() == VERTICAL) {
            int start = child.getTop() + rect.top;
            d[1] = amount(start, start + rect.height(), getPaddingTop() + mOffsetTop, getHeight() - getPaddingBottom() - mOffsetBottom);
        } else {
            int start = child.getLeft() + rect.left;
            d[0] = amount(start, start + rect.width(), getPaddingLeft() + mOffsetLeft, getWidth() - getPaddingRight() - mOffsetRight);
        }
        return d;
    }

    private static int amount(int start, int end, int min, int max) {
        if (start < min) {
            return start - min;
        }
        if (end > max) {
            return Math.min(end - max, start - min);
        }
        return 0;
    }
}
