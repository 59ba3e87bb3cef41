/*
 * Routes taps in the music list to the fragment's shared player. The playing view opens the play
 * screen, tapping the current track toggles pause and resume, and tapping another track starts it.
 * playingIndex, musicInfos and musicPlayer live on the fragment and are read and written here. A
 * track's adapter row is its list index plus one, which is why each updateItemState call adds 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.Toast;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.MusicPlayActivity;
import com.cn21.ecloud.tv.adapter.MusicListAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;

class MusicListPlayerListener implements MusicListAdapter.ItemClickListener {

    final CloudMusicListFragment musicListFragment;

    MusicListPlayerListener(CloudMusicListFragment musicListFragment){
        this.musicListFragment = musicListFragment;
    }

    @Override
    public void onPlayingViewClick() {
        // Hands the current list to the player and re-applies the player's own play mode before
        // syncing state and opening the play screen with -1 as the index argument.
        musicListFragment.musicPlayer.setPlaylist(musicListFragment.musicInfos);
        musicListFragment.musicPlayer.setPlayMode(musicListFragment.musicPlayer.getPlayMode());
        musicListFragment.musicPlayer.syncPlayState();
        MusicPlayActivity.start(musicListFragment.getActivity(), -1);
        musicListFragment.resetVisibleItems();
    }

    @Override
    public void onItemClick(MusicInfo musicInfo) {
        musicListFragment.updateFirstItemState(true);
        // Counts as the current track only when this list has started something (playingIndex is
        // not -1) and the ids match.
        if(musicListFragment.playingIndex != -1 && musicListFragment.musicPlayer.getCurrentMusic() != null && musicInfo.id == musicListFragment.musicPlayer.getCurrentMusic().id){
            //选中了当前播放项
            musicListFragment.playingIndex = musicListFragment.musicInfos.indexOf(musicInfo);
            if(musicListFragment.musicPlayer.isPlaying()){
                //暂停
                musicListFragment.musicPlayer.pause();
                // State 2 is sent after pausing, and 1 after resuming or starting a track.
                musicListFragment.updateItemState(2, musicListFragment.playingIndex + 1);
            }else if(musicListFragment.musicPlayer.isPaused()){
                musicListFragment.musicPlayer.start();
                musicListFragment.updateItemState(1, musicListFragment.playingIndex + 1);
            }else{
                // 无法继续播放时，有多首则切到下一首
                if(musicListFragment.musicInfos != null && musicListFragment.musicInfos.size() > 1){
                    musicListFragment.musicPlayer.playNext();
                    Toast.makeText(ApplicationEx.app, "加载失败,播放下一首音乐", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ApplicationEx.app, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            musicListFragment.resetVisibleItems();
            if(musicListFragment.musicPlayer.isPlaying()){
                musicListFragment.musicPlayer.stop();
            }
            // The playlist is only set when nothing from this list has played yet; later taps
            // reuse the one already given.
            if(musicListFragment.playingIndex == -1){
                musicListFragment.musicPlayer.setPlaylist(musicListFragment.musicInfos);
                musicListFragment.musicPlayer.setPlayMode(musicListFragment.musicPlayer.getPlayMode());
            }
            musicListFragment.playingIndex = musicListFragment.musicInfos.indexOf(musicInfo);
            musicListFragment.musicPlayer.play(musicListFragment.playingIndex);
            musicListFragment.updateItemState(1, musicListFragment.playingIndex + 1);
        }
    }

    @Override
    public void onRandomPlayClick() {
        musicListFragment.togglePlayMode();
    }
}
