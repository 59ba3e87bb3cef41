/*
 * A RelativeLayout that hands child drawing order to ChildDrawingOrderHelper, so a child brought
 * to the front is drawn last through the helper instead of through the ViewGroup default, which
 * moves the child to the end of the child list.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutTv extends RelativeLayout {

    private com.open.androidtvwidget.view.ChildDrawingOrderHelper focusHelper;

    public RelativeLayoutTv(Context context) {
        this(context, null, 0);
    }

    public RelativeLayoutTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the framework never calls getChildDrawingOrder, so the helper's order would
        // be ignored.
        setChildrenDrawingOrderEnabled(true);
        focusHelper = new com.open.androidtvwidget.view.ChildDrawingOrderHelper(this);
    }

    @Override
    public void bringChildToFront(View child) {
        // Does not call super, so the child keeps its index in the child list and the helper alone
        // decides the order.
        focusHelper.bringChildToFront(this, child);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return focusHelper.getChildDrawingOrder(childCount, drawingPosition);
    }


}
