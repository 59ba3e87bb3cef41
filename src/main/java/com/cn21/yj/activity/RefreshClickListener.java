/*
 * Click handler for the refresh control; each click reloads MainActivity's device list via
 * loadDevices.
 */
package com.cn21.yj.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDevices();
    }
}
