/*
 * Forwards focus changes of the video more tile to the adapter's FocusListener, if any; unlike
 * VideoFocusListener, it touches no name view.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class VideoMoreFocusListener implements View.OnFocusChangeListener {

    final MediaGridAdapter.GridViewHolder owner;
    VideoMoreFocusListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (owner.adapter.focusListener != null) {
            owner.adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
