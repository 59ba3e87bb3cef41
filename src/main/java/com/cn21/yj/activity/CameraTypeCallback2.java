/*
 * Shows the direction controls of YJStubActivity11 when the PTZ check returns 0 and the device's
 * unitCameraType is "1". Any other result or type leaves the layout unchanged.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.camera.DeviceStatusManager;

class CameraTypeCallback2 implements DeviceStatusManager.PtzListener {
    final YJStubActivity11 activity;

    CameraTypeCallback2(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onPtzResult(int result) {
        if (result == 0) {
            if ("1".equals(activity.deviceInfo.unitCameraType)) {
                activity.directionLayout
                        .setVisibility(View.VISIBLE);
            }
        }
    }
}
