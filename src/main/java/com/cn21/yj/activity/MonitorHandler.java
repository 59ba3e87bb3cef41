/*
 * Handler for the grid screen that, on message 1000, starts video on the fragment at lastPage and
 * focuses its slot 1; every message then reaches the base Handler.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;

import com.cn21.yj.widget.MonitorFragment2;

class MonitorHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // lastPage is read when the message runs, so it names the page chosen by the
                // latest page change, not the page shown when the message was sent.
                MonitorFragment2 lastFragment = (MonitorFragment2) activity.fragments.get(activity.lastPage);
                lastFragment.startVideoPlay();
                lastFragment.focusGridView(1);
                break;
        }
        super.handleMessage(msg);
    }

    final YJStubActivity05 activity;
    MonitorHandler(YJStubActivity05 activity) {
        this.activity = activity;
    }
}
