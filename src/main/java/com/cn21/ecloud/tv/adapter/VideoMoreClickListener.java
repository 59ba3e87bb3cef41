/*
 * Reports a click on the video section's more tile to the adapter's listener as onVideoMoreClick,
 * when a listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class VideoMoreClickListener implements View.OnClickListener {

    final MediaGridAdapter.GridViewHolder owner;
    VideoMoreClickListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.listener != null) {
            owner.adapter.listener.onVideoMoreClick();
        }
    }
}
