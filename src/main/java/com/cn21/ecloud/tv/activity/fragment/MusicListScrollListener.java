/*
 * Scroll handler for the music grid that updates row states near the edges and triggers paging. On
 * each scroll it stores the first visible position in loadedPages and refreshes the first row when
 * it is at the top. It sets state 3 on the last two visible rows unless one of them is the playing
 * row. It loads the next page when more exists and the last row is reached, then checks the
 * newer-items tip.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.cn21.ecloud.tv.ui.widget.FocusLayoutManager;

class MusicListScrollListener extends RecyclerView.OnScrollListener {

    final CloudMusicListFragment musicListFragment;

    final FocusLayoutManager layoutManager;

    MusicListScrollListener(CloudMusicListFragment musicListFragment, FocusLayoutManager layoutManager){
        this.musicListFragment = musicListFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        musicListFragment.loadedPages = layoutManager.findFirstVisibleItemPosition();
        if(musicListFragment.loadedPages == 0){
            musicListFragment.updateFirstItemPlaying();
        }

        int lastIndex = layoutManager.findLastVisibleItemPosition();
        int dlindex = lastIndex;

        if(dlindex != musicListFragment.playingIndex + 1){
            musicListFragment.updateItemState(3, dlindex);
        }

        dlindex -= 1;
        if(dlindex > 0 && dlindex != musicListFragment.playingIndex + 1){
            musicListFragment.updateItemState(3, dlindex);
        }

        if (musicListFragment.hasMore && lastIndex >= recyclerView.getAdapter().getItemCount() - 1) {
            musicListFragment.loadedPages = 1;
            // A load already in flight returns early, which also skips the tip check.
            if (musicListFragment.loading) {
                return;
            }
            musicListFragment.loadNextPage();
        }

        musicListFragment.showNewerTipIfNeeded(layoutManager);
    }
}
