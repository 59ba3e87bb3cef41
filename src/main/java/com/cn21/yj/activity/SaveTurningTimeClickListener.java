/*
 * Closes the turning-time dialog, saves activity.time as an int under "turningTime" in the
 * "turningFile" preferences, and shows the same value on the time button.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.app.util.PrefsUtils;

class SaveTurningTimeClickListener implements View.OnClickListener {
    final YJStubActivity07 activity;

    SaveTurningTimeClickListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeDialog.dismiss();
        PrefsUtils.putInt(activity.mContext, "turningFile",
                "turningTime", activity.time);
        // Adding the int to an empty string gives its decimal text, so 15 becomes "15".
        activity.timeButton.setText("" + activity.time);
    }
}
