/*
 * Extends XListView so that a D-pad press at the first or last visible row scrolls the list by one
 * row and then moves focus. onKeyDown starts a smooth scroll and installs a
 * KeyRepeatScrollListener. When scrolling goes idle, that listener replays the key with source
 * 1011, which onKeyDown passes to the default handling. Scroll listeners set by callers are kept
 * in userScrollListener and receive forwarded callbacks. Child drawing order is delegated to a
 * ChildDrawingOrderHelper.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.open.androidtvwidget.view.ChildDrawingOrderHelper;

public class TV2ListView extends XListView{
	ChildDrawingOrderHelper drawingOrderHelper;
    
    public TV2ListView(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// Exceptions thrown while drawing children are printed and swallowed, so a frame may be
    	// drawn incomplete instead of crashing.
    	try {
    		super.dispatchDraw(canvas);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void init(Context context, AttributeSet attrs) {
    	// Needed so that the framework asks getChildDrawingOrder for the order in which children
    	// are drawn.
    	setChildrenDrawingOrderEnabled(true);
    	drawingOrderHelper = new ChildDrawingOrderHelper(this);
    }
    
    @Override
    public void bringChildToFront(View child) {
    	// Does not call super; the request goes to the helper instead.
    	drawingOrderHelper.bringChildToFront(this, child);
    }
    
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
    	return drawingOrderHelper.getChildDrawingOrder(childCount, drawingPosition);
    }
    
    /** Scrolling listeners mechanism */
    private OnScrollListener userScrollListener;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts only presses whose source is not 1011, where the focused row is the last
        // visible one and more rows follow. For example, with 20 rows and rows 5 to 9 visible,
        // DOWN on row 9 scrolls to row 10.
        if (keyCode== KeyEvent.KEYCODE_DPAD_DOWN && event.getSource()!=1011 && getFocusedChild()!=null && getPositionForView(getFocusedChild())==getLastVisiblePosition() && getLastVisiblePosition() < getCount()-1){
            // Move down and NOT from 'fake move down'
            setOnScrollListener(new KeyRepeatScrollListener(keyCode, true)); // set XListView scroll listener which handles the key event
            // When this scroll settles, the listener installed above sends a DOWN event tagged
            // 1011. That event skips this branch and lets the list move focus to the newly shown
            // row.
            smoothScrollToPosition(getLastVisiblePosition()+1); // perform scrolling to the next item
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getSource()!=1011 && getFocusedChild()!=null && getPositionForView(getFocusedChild())==getFirstVisiblePosition() && getFirstVisiblePosition() > 0){
            setOnScrollListener(new KeyRepeatScrollListener(keyCode, true));
            smoothScrollToPosition(getFirstVisiblePosition()-1);
            return true;
        } else {
            // otherwise let the list handle the key
        	return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void setOnScrollListener(OnScrollListener l){
        // Record the scroll listener
        if (!(l instanceof KeyRepeatScrollListener)){
        	// Only listeners from callers are recorded, so the internal listener forwards to them
        	// and never to itself.
        	userScrollListener = l;
        }
        // Set it for super
        super.setOnScrollListener(l);
    }
    
    private class KeyRepeatScrollListener implements OnScrollListener{
        private int keyCode;
        /**
         * True on creation and cleared after the single replay; the listener then stays installed
         * and only forwards callbacks.
         */
        private boolean pendingKeyRepeat;
        
        public KeyRepeatScrollListener(int keyCode, boolean repeat){
            this.keyCode = keyCode;
            pendingKeyRepeat = repeat;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState){
        	// Fires once, on the first idle state after the listener was created.
        	if (pendingKeyRepeat && scrollState == SCROLL_STATE_IDLE){
        		pendingKeyRepeat = false;
        		KeyEvent repeatedKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        		repeatedKeyEvent.setSource(1011);
        		TV2ListView.this.onKeyDown(keyCode, repeatedKeyEvent);
        	}
        	// Forwarding keeps a caller's listener working while this one is installed.
        	if (userScrollListener != null){
        		userScrollListener.onScrollStateChanged(view, scrollState);
        	}
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	if (userScrollListener != null){
        		userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        	}
            
        }
    }
}
