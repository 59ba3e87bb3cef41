/*
 * Extends XListView with the same child drawing order hooks as TV2ListView, plus a scroll listener
 * that can replay one key event after scrolling. setOnScrollListener records any listener that is
 * not a KeyEventScrollListener, so the internal listener can forward both scroll callbacks to it.
 * Exceptions from drawing children are printed and swallowed.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.cn21.base.log.Logger;
import com.open.androidtvwidget.view.ChildDrawingOrderHelper;

public class TVListView extends XListView{
	ChildDrawingOrderHelper drawingOrderHelper;
    
    public TVListView(Context context) {
        super(context);
        init(context, null);
    }
    
    /**
     * Takes XML attributes, which lets this view be inflated from layouts.
     */
    public TVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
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
    	drawingOrderHelper.bringChildToFront(this, child);
    }
    
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
    	return drawingOrderHelper.getChildDrawingOrder(childCount, drawingPosition);
    }

    /** Scrolling listeners mechanism */
    private OnScrollListener userScrollListener;
    
    @Override
    public void setOnScrollListener(OnScrollListener l){
        // Record the scroll listener
        if (!(l instanceof KeyEventScrollListener)){
        	// Recording only outside listeners keeps the internal listener from forwarding to
        	// itself.
        	userScrollListener = l;
        }
        // Set it for super
        super.setOnScrollListener(l);
    }
    
    private class KeyEventScrollListener implements OnScrollListener {

    	private int keyCode = 0;
        private int keySource = 0;
        /**
         * Must be set before any callback arrives, because both callbacks dereference it to
         * forward and to replay keys.
         */
        TVListView listView = null;
    	/**
    	 * Each flag triggers one replay and is cleared when used: this one on the next idle state,
    	 * the next one on the next onScroll.
    	 */
    	private boolean pendingKeyOnStateChange = false;
    	private boolean pendingKeyOnScroll = false;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Logger.i("TVListView", "onScrollStateChanged() state=" + scrollState);
			if (pendingKeyOnStateChange && scrollState == SCROLL_STATE_IDLE) {
				pendingKeyOnStateChange = false;
				Logger.i("TVListView", "Custom KeyEvent from onScrollStateChanged()");
				KeyEvent repeatedKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				repeatedKeyEvent.setSource(keySource);
				// The replayed key goes through listView's onKeyDown with the stored source, so it
				// is handled like a real press.
				listView.onKeyDown(keyCode, repeatedKeyEvent);
			}
			if (listView.userScrollListener != null){
				listView.userScrollListener.onScrollStateChanged(view, scrollState);
        	}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			Log.i("TVListView", "onScroll()");
        	if (pendingKeyOnScroll){
        		pendingKeyOnScroll = false;
        		Logger.i("TVListView", "Custom KeyEvent from onScroll()");
        		KeyEvent repeatedKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        		repeatedKeyEvent.setSource(keySource);
        		listView.onKeyDown(keyCode, repeatedKeyEvent);
        	}
        	// Forwarding happens whether or not a key was replayed in this callback.
        	if (listView.userScrollListener != null){
        		listView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        	}
		}
    	
    }
}
