/*
 * Handler callback for the player activity that, on message 10000, wakes the device again while
 * fewer than 11 retries have run and otherwise shows view state 2.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;

class StubActivity02HandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10000: {
                // 未满11次时再次唤醒设备
                if (activity.wakeupRetryCount < 11) {
                    // Counting from 0, wakeupDevice runs at counts 0 through 10, which is eleven
                    // calls; after that the count stays at 11 and every later message shows the
                    // error state.
                    activity.wakeupDevice();
                    activity.wakeupRetryCount++;
                } else { // 达到最大尝试次数时， 显示有错误提示
                    activity.setViewState(2);
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    final YJStubActivity02 activity;
    StubActivity02HandlerCallback(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
