/*
 * Reacts to the end of a tile's reconnect countdown: if the countdown view is not idle, the tile
 * shows its in-view spinner and the camera reopens on channel "1".
 */
package com.cn21.yj.widget;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;

class CountDownEndListener2 implements SingleCountDownView.OnCountDownEndListener {
    final MultiLiveView owner;

    CountDownEndListener2(MultiLiveView owner) {
        this.owner = owner;
    }

    @Override
    public void onCountDownEnd() {
        if (!owner.countDownView.idle) {
            // State 0 with false shows the tile's own spinner rather than asking the listener for
            // a loading dialog.
            owner.setLiveState(0, false);
            if (owner.liveController != null) {
                Log.d("LiveView", "deviceCode ： " + owner.deviceInfo.deviceCode);
                AppConfig.channelId = "1";
                owner.liveController.openCamera();
            }
        }
    }
}
