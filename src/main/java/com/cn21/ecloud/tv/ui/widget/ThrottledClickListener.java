/*
 * Forwards a click to onThrottledClick only if more than 500ms passed since the last forwarded
 * one; clicks at 1000, 1300 and 1600ms forward the first and third.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View view);

}
