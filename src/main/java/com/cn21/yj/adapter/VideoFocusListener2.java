/*
 * Animates video rows on focus. A focused row is raised (by elevation from Lollipop on, by
 * bringToFront before) and scaled to 1.15 over 150 ms. Losing focus resets the elevation and
 * scales the row back to 1.0 over the same time.
 */
package com.cn21.yj.adapter;

import android.os.Build;
import android.view.View;

class VideoFocusListener2 implements View.OnFocusChangeListener {
    final CloudVideoAdapter2 outerAdapter;

    VideoFocusListener2(CloudVideoAdapter2 myAdapter) {
        outerAdapter = myAdapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 提升获得焦点的View的层级
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1.0F);
            } else {
                v.bringToFront();
            }
            v.animate().scaleX(1.15F).scaleY(1.15F).setDuration(150L).start();
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0.0F);
            }
            v.clearAnimation();
            v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
        }
    }
}
