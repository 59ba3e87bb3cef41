/*
 * When MediaPlayer fails, this marks the player as errored and reports an app-specific error code
 * to it.
 */
package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;

/**
 * 错误监听器
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPlayer player;

    ErrorListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.playState = -1;

        player.notifyError(ErrorCodeMapper.mapErrorCode(what, extra));
        // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is not
        // also called and playNext is not triggered.
        return true;
    }

}
