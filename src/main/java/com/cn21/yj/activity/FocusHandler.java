package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Places focus after the device list changes. Each case re-enables the controls only after focus
 * has landed on a list row.
 */
class FocusHandler extends Handler {
    final YJStubActivity07 activity;

    FocusHandler(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Focuses the row at lastRemovedIndex.
            case 10000:
                View view = activity.layoutManager
                        .findViewByPosition(activity.lastRemovedIndex);
                view.requestFocus();
                activity.setControlsFocusable(true);
                break;
            // Sent 20 ms after onMenuHidden scrolls to the end, so the last row has been laid out.
            case 10001:
                // focus the last item of the list
                view = activity.layoutManager.findViewByPosition(activity.itemCount - 1);
                view.requestFocus();
                activity.setControlsFocusable(true);
                break;
        }
        super.handleMessage(msg);
    }
}
