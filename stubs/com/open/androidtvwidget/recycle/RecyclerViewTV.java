// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// a RecyclerView that draws its focused child last, over its neighbours.
package com.open.androidtvwidget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewTV extends RecyclerView {

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i < focused ? i : i + 1;
    }
}
