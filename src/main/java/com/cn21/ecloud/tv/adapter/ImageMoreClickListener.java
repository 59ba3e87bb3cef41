/*
 * Reports a click on the image section's more tile to the adapter's listener as onImageMoreClick,
 * when a listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class ImageMoreClickListener implements View.OnClickListener {

    final MediaGridAdapter.GridViewHolder owner;
    ImageMoreClickListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.listener != null) {
            owner.adapter.listener.onImageMoreClick();
        }
    }
}
