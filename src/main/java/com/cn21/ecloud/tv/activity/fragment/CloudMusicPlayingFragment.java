/*
 * Drives the now-playing screen from the PlayerController returned by MusicPlayer.getInstance().
 * onCreateView binds the views, creates the PlayingHandler, ProgressUpdater and
 * PlayingPlayerCallback, registers the callback on the player and fills in the track and state.
 * Remote keys reach onKeyDown through the PlayingKeyListener on the root view, which onResume
 * focuses. Every key action goes to the shared player, and the screen is refreshed afterwards.
 * onDestroyView clears the handler's queue and unregisters the callback, undoing what onCreateView
 * set up.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.music.MusicInfo;
import com.cn21.ecloud.tv.music.MusicPlayer;
import com.cn21.ecloud.tv.music.PlaybackInfo;
import com.cn21.ecloud.tv.music.PlayerController;

import java.util.Locale;

/**
 * 正在播放: the current track's name, singer and progress. OK pauses or resumes, left and right
 * go to the previous and next track, fast-forward and rewind seek by 15 s.
 */
public class CloudMusicPlayingFragment extends BaseFragment {
    /**
     * In milliseconds, the unit fastForward and rewind take.
     */
    private static final int SEEK_STEP = 15000;

    PlayerController musicPlayer;
    /**
     * Stays -1 until onCreateView reads the player's index, and is re-read after each next or
     * previous.
     */
    int currentIndex = -1;
    int retryCount;
    PlayingHandler mHandler;
    Runnable mRunnable;
    View loadingView;
    View errorView;
    private PlayingPlayerCallback playerCallback;
    private TextView nameView;
    private TextView singerView;
    private TextView stateView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_music_playing, container, false);
        nameView = (TextView) rootView.findViewById(R.id.music_playing_name);
        singerView = (TextView) rootView.findViewById(R.id.music_playing_singer);
        stateView = (TextView) rootView.findViewById(R.id.music_playing_state);
        currentTimeView = (TextView) rootView.findViewById(R.id.music_playing_current_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.music_playing_total_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.music_playing_seek_bar);
        loadingView = rootView.findViewById(R.id.music_playing_loading);
        errorView = rootView.findViewById(R.id.music_playing_error);

        // The player instance is shared beyond this fragment, so the listener added below must be
        // removed in onDestroyView.
        musicPlayer = MusicPlayer.getInstance();
        mHandler = new PlayingHandler(this);
        mRunnable = new ProgressUpdater(this);
        playerCallback = new PlayingPlayerCallback(this);
        musicPlayer.addOnPlayListener(playerCallback);
        currentIndex = musicPlayer.getCurrentIndex();

        rootView.setOnKeyListener(new PlayingKeyListener(this));
        showPlayer();
        refreshPlayButton();
        startProgressUpdate();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen takes the remote's keys.
        getView().requestFocus();
    }

    boolean isPlaying() {
        return musicPlayer.isPlaying();
    }

    PlaybackInfo getPlaybackInfo() {
        return musicPlayer.getPlaybackInfo();
    }

    /** Shows the progress of the current track, both in milliseconds. */
    void updateProgress(int duration, int progress) {
        // The max is the duration itself, so progress is set in milliseconds with no scaling;
        // seekBar is not the 0–1000 bar used elsewhere.
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        currentTimeView.setText(formatTime(progress));
        totalTimeView.setText(formatTime(duration));
    }

    /**
     * Integer division truncates and minutes are not capped at 60. For example, 125,900 ms becomes
     * 125 s, shown as 02:05, and 3,723,000 ms becomes 62:03.
     */
    static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Shows the current track's name and singer. */
    void showPlayer() {
        hideLoadingView();
        hideErrorView();
        MusicInfo music = musicPlayer.getCurrentMusic();
        // With no current track, the name and singer keep whatever text they showed before.
        if (music != null) {
            nameView.setText(music.name);
            singerView.setText(music.singer);
        }
    }

    void refreshPlayButton() {
        stateView.setText(musicPlayer.isPlaying() ? R.string.music_playing_play : R.string.music_playing_pause);
    }

    void startProgressUpdate() {
        // Removing first keeps repeated calls from queuing two copies of the runnable.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    void playNextTrack() {
        musicPlayer.playNext();
        currentIndex = musicPlayer.getCurrentIndex();
        showPlayer();
    }

    void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press is handled; the matching ACTION_UP returns false, so each press acts
        // once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                } else {
                    musicPlayer.start();
                }
                // Updated after the toggle, so the label reflects the player's new state.
                refreshPlayButton();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNextTrack();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                musicPlayer.playPrevious();
                currentIndex = musicPlayer.getCurrentIndex();
                showPlayer();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                musicPlayer.fastForward(SEEK_STEP);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                musicPlayer.rewind(SEEK_STEP);
                return true;
            default:
                // Unhandled keys, such as back, return false so the rest of the view system can
                // process them.
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        // A null token clears every pending post and message, including the progress runnable, so
        // nothing touches the views after they are gone.
        mHandler.removeCallbacksAndMessages(null);
        musicPlayer.removeOnPlayListener(playerCallback);
        super.onDestroyView();
    }
}
