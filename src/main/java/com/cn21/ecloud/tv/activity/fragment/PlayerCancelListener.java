/*
 * When the list screen's preparing dialog is cancelled, sets state 1 on the current track's row at
 * adapter position playingIndex + 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class PlayerCancelListener implements DialogInterface.OnCancelListener {

    final MusicPlayerCallback outer;

    PlayerCancelListener(MusicPlayerCallback musicPlayerCallback) {
        this.outer = musicPlayerCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        outer.fragment.updateItemState(1, outer.fragment.playingIndex + 1);
    }
}
