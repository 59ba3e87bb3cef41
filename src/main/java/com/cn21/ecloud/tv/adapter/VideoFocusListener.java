/*
 * Keeps a video tile's name view selected exactly while the tile is focused, then forwards the
 * change to the adapter's FocusListener if one is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class VideoFocusListener implements View.OnFocusChangeListener {

    final MediaGridAdapter.GridViewHolder owner;
    final int position;
    VideoFocusListener(MediaGridAdapter.GridViewHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // position is the 1-based slot that bindVideoItem used when it attached this listener.
        owner.nameViews[position].setSelected(hasFocus);
        if (owner.adapter.focusListener != null) {
            owner.adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
