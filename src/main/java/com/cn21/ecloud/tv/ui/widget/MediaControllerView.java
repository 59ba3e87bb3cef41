/*
 * Lets the player intercept input before normal view handling. A key listener can consume any key
 * reaching the bar, and once set, a trackball listener takes every trackball event.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The player's control bar. Keys and trackball moves reaching it are handed to the player's
 * listeners first.
 */
public class MediaControllerView extends FrameLayout {

    /**
     * Returning true marks the key as handled and ends its dispatch.
     */
    public interface OnDispatchKeyEventListener {
        boolean onDispatchKey(View view, KeyEvent event);
    }

    public interface OnTrackballChangeListener {
        /** pressed: whether the trackball went down. */
        void onTrackballChange(boolean pressed, MotionEvent event);
    }

    private OnDispatchKeyEventListener dispatchKeyEventListener;
    private OnTrackballChangeListener trackballChangeListener;

    public MediaControllerView(Context context) {
        super(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchKeyEventListener(OnDispatchKeyEventListener listener) {
        dispatchKeyEventListener = listener;
    }

    public void setOnTrackballChangeListener(OnTrackballChangeListener listener) {
        trackballChangeListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the listener returns false, or none is set, FrameLayout dispatches the key to its
        // focused child as usual.
        if (dispatchKeyEventListener != null && dispatchKeyEventListener.onDispatchKey(this, event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (trackballChangeListener != null) {
            // Every trackball event is consumed whatever the listener does. pressed is true only
            // for ACTION_DOWN, so moves and releases report false.
            trackballChangeListener.onTrackballChange(event.getAction() == MotionEvent.ACTION_DOWN, event);
            return true;
        }
        return super.onTrackballEvent(event);
    }
}
