/*
 * Forwards every key event on the view, both down and up, to the fragment's onKeyDown and returns
 * its result as whether the event was consumed.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlayingKeyListener implements View.OnKeyListener {
    final CloudMusicPlayingFragment fragment;

    PlayingKeyListener(CloudMusicPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return fragment.onKeyDown(keyCode, event);
    }
}
