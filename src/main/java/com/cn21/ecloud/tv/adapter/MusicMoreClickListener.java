/*
 * Reports a click on the music section's more tile to the adapter's listener as onMusicMoreClick,
 * when a listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class MusicMoreClickListener implements View.OnClickListener {

    final MediaGridAdapter.GridViewHolder owner;
    MusicMoreClickListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.listener != null) {
            owner.adapter.listener.onMusicMoreClick();
        }
    }
}
