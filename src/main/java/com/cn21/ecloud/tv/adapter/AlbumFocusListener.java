/*
 * Enlarges a focused album tile to 115% over 150 ms and brings it in front of its siblings so the
 * scaled tile is not covered; losing focus scales it back to normal size.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class AlbumFocusListener implements View.OnFocusChangeListener {
    final AlbumDateAdapter.AlbumDateViewHolder holder;

    AlbumFocusListener(AlbumDateAdapter.AlbumDateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.bringToFront();
            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
        } else {
            v.clearAnimation();
            v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
