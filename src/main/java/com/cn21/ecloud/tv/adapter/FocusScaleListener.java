/*
 * When a view gains focus, it is brought to the front so that the enlarged card draws over its
 * neighbours, then scaled to 1.15 over 150 ms. When it loses focus, any running view animation is
 * cleared and the view shrinks back to normal size over 150 ms.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class FocusScaleListener implements View.OnFocusChangeListener {
    final AlbumAdapter adapter;

    FocusScaleListener(AlbumAdapter albumAdapter) {
        this.adapter = albumAdapter;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.bringToFront();
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
            return;
        }
        view.clearAnimation();
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
    }
}
