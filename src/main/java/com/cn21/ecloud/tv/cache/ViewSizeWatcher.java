/*
 * Reports a view's width and height once, just before its next draw. It unregisters itself on the
 * first pre-draw call. The view and the listener are held only weakly, so the caller must keep its
 * own reference to the listener or the callback may never arrive.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ViewSizeWatcher implements ViewTreeObserver.OnPreDrawListener {
    private final WeakReference<View> viewRef;
    private final WeakReference<OnSizeChangedListener> listenerRef;

    public ViewSizeWatcher(View view, OnSizeChangedListener listener) {
        viewRef = new WeakReference<View>(view);
        listenerRef = new WeakReference<OnSizeChangedListener>(listener);
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        View view = viewRef.get();
        // If the view has been collected, nothing is reported.
        if(view != null ) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if(observer != null && observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            OnSizeChangedListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSizeChanged(view.getWidth(), view.getHeight());
            }
        }

        // Returning true lets the pending frame draw.
        return true;
    }

    public interface OnSizeChangedListener {
        public void onSizeChanged(int width, int height);
    }
}
