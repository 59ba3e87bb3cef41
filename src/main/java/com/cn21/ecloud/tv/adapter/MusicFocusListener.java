/*
 * Marks a music tile's name view selected while the tile has focus, then forwards the focus change
 * to the adapter's FocusListener if one is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class MusicFocusListener implements View.OnFocusChangeListener {

    final MediaGridAdapter.GridViewHolder owner;
    final int position;
    MusicFocusListener(MediaGridAdapter.GridViewHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // position is the 1-based slot that bindMusicItem used when it attached this listener.
        owner.nameViews[position].setSelected(hasFocus);
        if (owner.adapter.focusListener != null) {
            owner.adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
