/*
 * Passes the MusicInfo bound to a song row to the adapter's onItemClick when the row is clicked;
 * if no listener is set, the click is dropped.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.tv.music.MusicInfo;

class MusicItemClickListener implements View.OnClickListener{
    final MusicListAdapter.MusicItemViewHolder holder;
    final MusicInfo info;
    final MusicListAdapter adapter;

    MusicItemClickListener(MusicListAdapter.MusicItemViewHolder holder, MusicInfo info, MusicListAdapter adapter){
        this.holder = holder;
        this.info = info;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(info);
        }
    }
}
