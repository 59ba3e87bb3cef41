/*
 * A ListView whose children are drawn in an order kept by ChildDrawingOrderHelper, so
 * bringChildToFront raises a child by changing the drawing order rather than moving it in the
 * list. Exceptions thrown while drawing children are caught and printed. Scroll listeners set by
 * callers are remembered in userScrollListener. KeyEventScrollListener forwards each scroll
 * callback to that listener, after first replaying a pending key press when the list scrolls or
 * comes to rest.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class TVListView extends ListView {

    com.open.androidtvwidget.view.ChildDrawingOrderHelper focusHelper;

    public TVListView(Context context) {
        super(context);
        init(context, null);
    }

    public TVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            // Any exception while drawing children is printed and swallowed, so the frame may be
            // left partly drawn instead of crashing the app.
            super.dispatchDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Without this flag the framework never calls getChildDrawingOrder, and the helper's order
        // would have no effect.
        setChildrenDrawingOrderEnabled(true);
        focusHelper = new com.open.androidtvwidget.view.ChildDrawingOrderHelper(this);
    }

    @Override
    public void bringChildToFront(View child) {
        // Delegates instead of calling ListView's own version, so the child stays at its list
        // position and only its drawing order changes.
        focusHelper.bringChildToFront(this, child);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return focusHelper.getChildDrawingOrder(childCount, drawingPosition);
    }

    private AbsListView.OnScrollListener userScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The internal listener is never stored here, so it cannot forward callbacks to itself.
        // Every listener is still installed on the list.
        if (l instanceof KeyEventScrollListener == false) {
            userScrollListener = l;
        }
        super.setOnScrollListener(l);
    }

    /**
     * Holds a key code and source to replay as a synthetic ACTION_DOWN through owner.onKeyDown.
     * The replay happens on the next scroll step or once scrolling goes idle.
     */
    private class KeyEventScrollListener implements OnScrollListener {
        TVListView owner;
        private int keyCode;
        private int keySource;
        private boolean keyPending;

        private boolean scrollKeyPending;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i("TVListView", "onScrollStateChanged() state=" + scrollState);
            if (keyPending) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Cleared before replaying, so a scroll started by the replayed key does not
                    // replay it a second time.
                    keyPending = false;
                    Log.i("TVListView", "Custom KeyEvent from onScrollStateChanged()");
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, this.keyCode);
                    event.setSource(this.keySource);
                    owner.onKeyDown(this.keyCode, event);
                }
            }

            // Called after any replay, so the caller's listener sees each state change either way.
            if (owner.userScrollListener != null) {
                owner.userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            Log.i("TVListView", "onScroll()");
            // The one-shot flag for the scroll-step path is separate from keyPending, so either
            // path can be armed without the other.
            if (scrollKeyPending) {
                scrollKeyPending = false;
                Log.i("TVListView", "Custom KeyEvent from onScroll()");
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, this.keyCode);
                event.setSource(this.keySource);
                owner.onKeyDown(this.keyCode, event);
            }

            if (owner.userScrollListener != null) {
                owner.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }

        }
    }
}
