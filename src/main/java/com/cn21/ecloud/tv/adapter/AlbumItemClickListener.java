/*
 * Forwards a click on an album cell to the adapter's listener, passing the album that was bound to
 * that cell.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Album;

class AlbumItemClickListener implements View.OnClickListener{
    final AlbumListAdapter.AlbumViewHolder holder;
    final Album album;
    final AlbumListAdapter adapter;

    AlbumItemClickListener(AlbumListAdapter.AlbumViewHolder holder, Album album, AlbumListAdapter adapter){
        this.holder = holder;
        this.album = album;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still applies; if none is
        // set, the click does nothing.
        if (adapter.albumClickListener != null) {
            adapter.albumClickListener.onAlbumClick(album);
        }
    }
}
