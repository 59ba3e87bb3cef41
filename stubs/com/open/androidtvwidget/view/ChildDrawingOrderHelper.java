// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// draws the child brought to front last without moving it in its parent's child list.
package com.open.androidtvwidget.view;

import android.view.View;
import android.view.ViewGroup;

public class ChildDrawingOrderHelper {
    private final ViewGroup mParent;
    private View mFront;

    public ChildDrawingOrderHelper(ViewGroup parent) {
        mParent = parent;
    }

    public void bringChildToFront(ViewGroup parent, View child) {
        mFront = child;
        parent.invalidate();
    }

    public int getChildDrawingOrder(int childCount, int i) {
        int front = mFront == null ? -1 : mParent.indexOfChild(mFront);
        if (front < 0 || front >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return front;
        }
        return i < front ? i : i + 1;
    }
}
