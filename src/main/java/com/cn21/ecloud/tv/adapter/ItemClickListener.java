/*
 * Passes a click on an AlbumCoverAdapter tile to the adapter's OnItemClickListener with the tile's
 * index, so that listener must be set before any tile is clicked.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AlbumCoverAdapter adapter;
    final int position;

    ItemClickListener(AlbumCoverAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.itemClickListener.onItemClick(this.position);
    }
}
