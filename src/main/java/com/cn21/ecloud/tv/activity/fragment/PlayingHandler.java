/*
 * Drives the playing screen's progress loop. Message 101 removes any pending run of the fragment's
 * runnable and posts it again one second later, so repeated messages leave a single pending run;
 * other message codes are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PlayingHandler extends Handler {
    final CloudMusicPlayingFragment fragment;

    PlayingHandler(CloudMusicPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 101:
                fragment.mHandler.removeCallbacks(fragment.mRunnable);
                fragment.mHandler.postDelayed(fragment.mRunnable, 1000);
                break;
        }
    }
}
