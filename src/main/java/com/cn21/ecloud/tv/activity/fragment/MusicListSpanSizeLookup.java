/*
 * Span lookup for the music grid: rows whose adapter view type is 2, 10 or 0 stretch across the
 * full span count, and every other row takes one cell. With a span count of 4, for example, a type
 * 0 row gets 4 and any other row gets 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.cn21.ecloud.tv.ui.widget.FocusLayoutManager;

class MusicListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CloudMusicListFragment musicListFragment;

    final FocusLayoutManager layoutManager;

    MusicListSpanSizeLookup(CloudMusicListFragment musicListFragment, FocusLayoutManager layoutManager){
        this.musicListFragment = musicListFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if(2 == musicListFragment.musicAdapter.getItemViewType(position)){
            return layoutManager.getSpanCount();
        }else if(10 == musicListFragment.musicAdapter.getItemViewType(position)
                || 0 == musicListFragment.musicAdapter.getItemViewType(position)){
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
