/*
 * Handles the standard-definition choice of the playback menu in YJStubActivity11, as the mirror
 * of the high-definition handler. When definition is "0", it stops playback, sets definition to
 * "1" and restarts. Otherwise it shows a toast that the video is already standard definition and
 * sets whether the direction controls show. The menu dialog is hidden either way.
 */
package com.cn21.yj.activity;

import android.view.View;
import android.widget.Toast;

class ToggleSdClickListener implements View.OnClickListener {
    final YJStubActivity11 activity;

    ToggleSdClickListener(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("0".equals(activity.definition)) {
            // Playback is stopped before definition changes, so startPlayback(0) picks up the new
            // value.
            activity.stopPlayback();
            activity.definition = "1";
            activity.startPlayback(0);
        } else {
            Toast.makeText(activity.mContext, "当前已经是标清视频", Toast.LENGTH_SHORT)
                    .show();
            // The same rule as the high-definition handler: old firmware needs the special type in
            // displayState 1, and new firmware needs unitCameraType "1".
            if ((!activity.isNewFirmware() && (activity.isSpecialType && activity.displayState == 1))
                    || (activity.isNewFirmware() && "1".equals(activity.deviceInfo.unitCameraType))) {
                activity.directionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.directionLayout.setVisibility(View.GONE);
            }

        }
        activity.menuDialog.hide();
        activity.menuShowing = false;
    }
}
