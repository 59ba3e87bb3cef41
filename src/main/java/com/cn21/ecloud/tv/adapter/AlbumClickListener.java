/*
 * Forwards a click on an album card to the adapter's CoverClickListener, passing the album
 * captured at bind time. The listener is read from the adapter on every click, so a listener set
 * after binding is still used, and a null listener makes the click do nothing.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

class AlbumClickListener implements View.OnClickListener {
    final MemoryAlbum album;
    final AlbumAdapter.AlbumViewHolder holder;

    AlbumClickListener(AlbumAdapter.AlbumViewHolder albumViewHolder, MemoryAlbum memoryAlbum) {
        this.holder = albumViewHolder;
        this.album = memoryAlbum;
    }

    public void onClick(View view) {
        if (this.holder.adapter.coverClickListener != null) {
            this.holder.adapter.coverClickListener.onCoverClick(this.album);
        }
    }
}
