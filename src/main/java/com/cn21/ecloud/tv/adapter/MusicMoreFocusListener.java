/*
 * Forwards focus changes of the music more tile to the adapter's FocusListener, if any; unlike
 * MusicFocusListener, it touches no name view.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class MusicMoreFocusListener implements View.OnFocusChangeListener {

    final MediaGridAdapter.GridViewHolder owner;
    MusicMoreFocusListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (owner.adapter.focusListener != null) {
            owner.adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
