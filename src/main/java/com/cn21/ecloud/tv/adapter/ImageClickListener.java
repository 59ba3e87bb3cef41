/*
 * Forwards a click on an image tile to the adapter's MediaActionListener as onImageClick, with the
 * file captured when the tile was bound; nothing happens if no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.sdk.family.netapi.bean.File;

class ImageClickListener implements View.OnClickListener {

    final MediaGridAdapter.GridViewHolder owner;
    final File file;
    ImageClickListener(MediaGridAdapter.GridViewHolder owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        if (owner.adapter.listener != null) {
            owner.adapter.listener.onImageClick(file);
        }
    }
}
