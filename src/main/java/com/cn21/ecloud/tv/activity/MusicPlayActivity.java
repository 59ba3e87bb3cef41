/*
 * Opens a player screen and starts playback through the shared MusicPlayer. One start overload
 * passes only a track index and keeps the player's current playlist; the other stops the player
 * and sets a new playlist first. onCreate sets the background according to the display mode and
 * shows a CloudMusicPlayingFragment through a TabManager. Only on a fresh start does it play the
 * requested index, and only if the player does not already report playing.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.CloudMusicPlayingFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;

import java.util.List;

public class MusicPlayActivity extends BaseActivity {

    public static final String TAG = MusicPlayActivity.class.getSimpleName();

    private ViewGroup contentView;
    private TabManager fragmentSwitcher;
    private MusicPlayer musicPlayer;
    /**
     * Index from the "playingIndex" extra, 0 when it is missing.
     */
    private int playingIndex;

    public static void start(final Activity activity, int playingIndex) {
        Intent intent = new Intent(activity, MusicPlayActivity.class);
        intent.putExtra("playingIndex", playingIndex);
        activity.startActivity(intent);
    }

    /**
     * Plays the chosen track of a list: what plays stops, the list becomes the playlist and the
     * screen opens on that track.
     */
    public static void start(Context context, int playingIndex, List<MusicInfo> list) {
        MusicPlayer player = MusicPlayer.getInstance();
        player.stop();
        player.setPlaylist(list);
        Intent intent = new Intent(context, MusicPlayActivity.class);
        intent.putExtra("playingIndex", playingIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_playing);
        contentView = (ViewGroup) findViewById(R.id.content_fragment);
        // The TabManager must exist before setupFragment adds the tab.
        fragmentSwitcher = new TabManager(contentView, this);
        if(PlayerState.isDisplayModeTwo())
            contentView.setBackgroundResource(R.drawable.personal_cloud_bg);
        else
            contentView.setBackgroundResource(R.drawable.main_page_bg);

        playingIndex = getIntent().getIntExtra("playingIndex", 0);
        setupFragment();
        // Skipped when restoring from saved state, so recreating the screen does not restart or
        // change the track.
        if (savedInstanceState == null)
            startPlayback();
    }

    private void startPlayback() {
        if(musicPlayer == null)
            musicPlayer = MusicPlayer.getInstance();

        // When the player already reports playing, the index is ignored and current playback
        // continues.
        if(!musicPlayer.isPlaying()) {
            musicPlayer.play(playingIndex);
        }
    }

    private void setupFragment(){
        String tag = getClass().getSimpleName() + "_2131493004";
        // A restored fragment is reused; otherwise a new one is created. Either way it is added
        // and selected as tab 0.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new CloudMusicPlayingFragment();
        }
        fragmentSwitcher.addTab(0, fragment, tag);

        fragmentSwitcher.selectTab(0);
    }
}
