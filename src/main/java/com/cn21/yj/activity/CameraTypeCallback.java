/*
 * Handles the result of a PTZ query for the player activity; only on success (code 0), and only
 * when the device's unitCameraType is "1", does it show the direction controls.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.camera.DeviceStatusManager;

class CameraTypeCallback implements DeviceStatusManager.PtzListener {
    @Override
    public void onPtzResult(int code) {
        if (code == 0) {
            if ("1".equals(activity.deviceInfo.unitCameraType)) {
                activity.directionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    final YJStubActivity02 activity;
    CameraTypeCallback(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
