/*
 * Runnable that sends an empty message to the activity's mHandler, so each run leads to one
 * handleMessage call on that handler.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Message;

class ScreenSaverRunnable implements Runnable {
    final ScreenSaverActivity screenSaverActivity;

    ScreenSaverRunnable(ScreenSaverActivity screenSaverActivity) {
        this.screenSaverActivity = screenSaverActivity;
    }

    @Override
    public void run() {
        Message message = screenSaverActivity.mHandler.obtainMessage();
        screenSaverActivity.mHandler.sendMessage(message);
    }
}
