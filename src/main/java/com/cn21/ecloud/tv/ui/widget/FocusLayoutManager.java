/*
 * Adjusts focus scrolling in a TV grid: after the superclass handles the request, it works out how
 * far the focused child's rectangle lies outside the padded area widened by the mOffsetTop,
 * mOffsetBottom, mOffsetLeft and mOffsetRight values, and when any shift is needed it posts
 * mScrollRunnable on the parent.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class FocusLayoutManager extends com.open.androidtvwidget.recycle.TvGridLayoutManager {

    public FocusLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        Log.d("FocusLayoutManager", "requestChildRectangleOnScreen");
        this.mRecyclerView = parent;
        int top = this.mOffsetTop, bottom = this.mOffsetBottom;
        int left = this.mOffsetLeft, right = this.mOffsetRight;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int width = getWidth();
        int paddingRight = getPaddingRight();
        int parentRight = (width - paddingRight);
        int height = getHeight();
        int paddingBottom = getPaddingBottom();
        int parentBottom = (height - paddingBottom);

        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        // Negative values mean the child sticks out past the left or top bound, positive ones past
        // the right or bottom; for example width 1000, no padding, mOffsetRight 50 and childRight
        // 980 give offScreenRight 30.
        int offScreenLeft = Math.min(0, childLeft - paddingLeft - left);
        int offScreenTop = Math.min(0, childTop - paddingTop - top);
        int offScreenRight = Math.max(0, right + (childRight - parentRight));
        int offScreenBottom = Math.max(0, bottom + (childBottom - parentBottom));
        Rect layFrameBounds = new Rect(child.getLeft(), child.getTop(),
                child.getRight(), child.getBottom());

        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int dx;
        if (rtl) {
            dx = offScreenRight == 0 ? Math.max(offScreenLeft, childRight - parentRight)
                    : offScreenRight;
        } else {
            // Left overflow wins; otherwise the shift is capped by the child's distance from the
            // left padding, so with childLeft 800 and offScreenRight 30, dx is 30.
            dx = offScreenLeft != 0 ? offScreenLeft
                    : Math.min(childLeft - paddingLeft, offScreenRight);
        }
        int dy = offScreenTop != 0 ? offScreenTop
                : Math.min(childTop - paddingTop, offScreenBottom);
        // Returns true only when a scroll has been posted.
        if (dx != 0 || dy != 0) {
            parent.post(this.mScrollRunnable);
            return true;
        }
        return false;
    }

}
