/*
 * When a track finishes, this marks the player complete, tells its listeners, and then moves on
 * according to the play mode.
 */
package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayer player;

    CompletionListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完毕
        player.playState = 5;

        player.notifyCompletion();
        // This runs after listeners have seen state 5, and play() then resets the state for the
        // next track.
        player.playNext();
    }

}
