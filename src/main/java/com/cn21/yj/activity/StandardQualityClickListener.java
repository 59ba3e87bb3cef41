/*
 * Menu action that switches the player to standard definition. If definition is "0", it releases
 * any player and marks it released (-1), rebuilds it, sets definition to "1" and requests a new
 * stream URL. If not, it only refreshes the direction controls and shows a toast. The menu closes
 * either way.
 */
package com.cn21.yj.activity;

import android.view.View;
import android.widget.Toast;

class StandardQualityClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if ("0".equals(activity.definition)) {
            if (activity.monitorUtils != null) {
                activity.monitorUtils.releasePlayer();
                activity.monitorStatus = -1;
            }
            activity.initMonitorUtils();
            activity.definition = "1";
            activity.requestMediaUrl();
        } else {
            // The same visibility rule as the high-definition action: old firmware on a special
            // device in state 1, or new firmware with unitCameraType "1".
            if ((!activity.isNewFirmware() && (activity.isSpecialDevice && activity.state == 1))
                    || (activity.isNewFirmware() && "1".equals(activity.deviceInfo.unitCameraType))) {
                activity.directionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.directionLayout.setVisibility(View.GONE);
            }
            Toast.makeText(activity.mContext, "当前已经是标清视频", Toast.LENGTH_SHORT).show();
        }
        activity.menuDialog.hideMenu();
        activity.menuOpened = false;
    }

    final YJStubActivity02 activity;
    StandardQualityClickListener(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
