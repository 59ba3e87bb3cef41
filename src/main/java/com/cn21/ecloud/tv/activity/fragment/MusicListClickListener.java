/*
 * Click handler that reloads the music list with the fragment's current request parameters,
 * passing true as loadMusicList's second argument.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class MusicListClickListener implements View.OnClickListener {

    final CloudMusicListFragment musicListFragment;

    MusicListClickListener(CloudMusicListFragment musicListFragment){
        this.musicListFragment = musicListFragment;
    }

    @Override
    public void onClick(View v) {
        musicListFragment.loadMusicList(musicListFragment.requestParam, true);
    }
}
