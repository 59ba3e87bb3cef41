/*
 * Relays a throttled tap on the music list header's playing view to the adapter's item listener as
 * onPlayingViewClick; nothing happens when no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class HeaderPlayingClickListener extends ThrottledClickListener {
    final MusicListAdapter.HeaderViewHolder holder;
    final MusicListAdapter adapter;

    HeaderPlayingClickListener(MusicListAdapter.HeaderViewHolder holder, MusicListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onPlayingViewClick();
        }
    }
}
