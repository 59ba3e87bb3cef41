package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Shows the inspection's progress on the diagnostics screen: 1 clears the log, 2 appends a
 * result, 3 appends an error and stops loading, 4 stops loading.
 */
class ShowTxtHandler extends Handler {
    final ShowTxtActivity activity;

    ShowTxtHandler(ShowTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            activity.logBuilder.setLength(0);
            activity.routeView.setText("");
        } else if (msg.what == 2 || msg.what == 3) {
            if (msg.what == 3) activity.dismissLoading();
            activity.routeView.setText(activity.logBuilder.append(msg.obj).toString());
        } else if (msg.what == 4) {
            activity.dismissLoading();
            Log.d(ShowTxtActivity.TAG, activity.logBuilder.toString());
        }
    }
}
