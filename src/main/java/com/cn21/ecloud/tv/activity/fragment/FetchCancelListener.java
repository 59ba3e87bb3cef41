/*
 * Handles cancellation of the playing screen's preparing dialog: it pauses the fragment's music
 * player, logs the cancel to logcat and to file, then finishes the host activity.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

import com.cn21.common.log.Logger;

class FetchCancelListener implements DialogInterface.OnCancelListener {

    final PlayingPlayerCallback outer;

    FetchCancelListener(PlayingPlayerCallback playingPlayerCallback) {
        this.outer = playingPlayerCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The fragment is reached through the PlayingPlayerCallback that created this listener.
        outer.fragment.musicPlayer.pause();
        Logger.e("CloudMusicPlayingFragment", "user cancel fetch music url");
        Logger.write2File("CloudMusicPlayingFragment", "user cancel fetch music url");
        outer.fragment.getActivity().finish();
    }
}
