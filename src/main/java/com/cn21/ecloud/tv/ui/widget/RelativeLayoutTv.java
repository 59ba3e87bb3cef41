/*
 * A RelativeLayout that routes bringChildToFront and the child drawing-order query through
 * ChildDrawingOrderHelper. All constructors chain to the three-argument one, which sets this up.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.open.androidtvwidget.view.ChildDrawingOrderHelper;

public class RelativeLayoutTv extends RelativeLayout {

    private ChildDrawingOrderHelper drawOrderHelper;

    public RelativeLayoutTv(Context context) {
        this(context, null);
    }

    public RelativeLayoutTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutTv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this flag the framework does not ask getChildDrawingOrder, and the helper would
        // have no effect.
        setChildrenDrawingOrderEnabled(true);
        drawOrderHelper = new ChildDrawingOrderHelper(this);
    }

    @Override
    public void bringChildToFront(View child) {
        // Replaces ViewGroup's version, which moves the child to the end of the child list and
        // requests a layout.
        drawOrderHelper.bringChildToFront(this, child);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return drawOrderHelper.getChildDrawingOrder(childCount, drawingPosition);
    }
}
