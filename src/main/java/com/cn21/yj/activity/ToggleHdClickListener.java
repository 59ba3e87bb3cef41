/*
 * Handles the high-definition choice of the playback menu in YJStubActivity11. When definition is
 * "1", it stops playback, sets definition to "0" and starts again. Otherwise the video is already
 * high definition, so it only sets whether the direction controls show and displays a toast. The
 * menu dialog is hidden in both cases.
 */
package com.cn21.yj.activity;

import android.view.View;
import android.widget.Toast;

class ToggleHdClickListener implements android.view.View.OnClickListener {
    final YJStubActivity11 activity;

    ToggleHdClickListener(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("1".equals(activity.definition)) {
            activity.stopPlayback();
            activity.definition = "0";
            activity.startPlayback(0);
        } else {
            // Direction controls show on old firmware only for the special type in displayState 1,
            // and on new firmware only when unitCameraType is "1".
            if ((!activity.isNewFirmware() && (activity.isSpecialType && activity.displayState == 1))
                    || (activity.isNewFirmware() && "1".equals(activity.deviceInfo.unitCameraType))) {
                activity.directionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.directionLayout.setVisibility(View.GONE);
            }

            Toast.makeText(activity.mContext, "当前已经是高清视频", Toast.LENGTH_SHORT)
                    .show();
        }
        // menuShowing is cleared together with hiding the dialog so the flag matches what is on
        // screen.
        activity.menuDialog.hide();
        activity.menuShowing = false;
    }
}
