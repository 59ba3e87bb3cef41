/*
 * Tracks the page that last took focus, animating it to 1.1 times its size and the previous page
 * back to 1. Clearing focus shrinks it again.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A TVViewPager whose page holding focus can be shown enlarged.
 */
public class FocusViewPager extends TVViewPager {
    private static final float FOCUS_SCALE = 1.1f;
    private boolean focusAnimation;
    private View focusedPage;

    public FocusViewPager(Context context) {
        super(context);
    }

    public FocusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableFocusAnimation(boolean enable) {
        focusAnimation = enable;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // The flag is checked only when focus moves in, and a repeated request from the same page
        // starts no animation. clearChildFocus resets the page even with the flag off.
        if (focusAnimation && child != focusedPage) {
            scale(focusedPage, 1f);
            scale(child, FOCUS_SCALE);
            focusedPage = child;
        }
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        scale(focusedPage, 1f);
        focusedPage = null;
    }

    /**
     * Null is skipped, so the first focus, with no previous page, only enlarges.
     */
    private static void scale(View view, float scale) {
        if (view != null) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
        }
    }
}
