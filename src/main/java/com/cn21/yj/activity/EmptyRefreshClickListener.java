/*
 * Click handler for the empty-state refresh control; each click reloads MainActivity's device list
 * through loadDevices.
 */
package com.cn21.yj.activity;

import android.view.View;

class EmptyRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    EmptyRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDevices();
    }
}
