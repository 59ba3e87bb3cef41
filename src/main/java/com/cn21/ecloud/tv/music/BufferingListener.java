/*
 * Passes MediaPlayer's buffered percentage, 0 to 100, on to MusicPlayer, which forwards it to each
 * registered PlayListener.
 */
package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MusicPlayer player;

    BufferingListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.notifyBuffering(percent);
    }

}
