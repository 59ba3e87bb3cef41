/*
 * Relays a throttled tap on the header's play-mode control to the adapter's listener, then redraws
 * the mode label.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class HeaderRandomPlayClickListener extends ThrottledClickListener{
    final MusicListAdapter.HeaderViewHolder holder;
    final MusicListAdapter adapter;

    HeaderRandomPlayClickListener(MusicListAdapter.HeaderViewHolder holder, MusicListAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v){
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onRandomPlayClick();
            // Runs after the callback, so the label reflects any mode change the callback made.
            holder.refreshPlayMode();
        }
    }
}
