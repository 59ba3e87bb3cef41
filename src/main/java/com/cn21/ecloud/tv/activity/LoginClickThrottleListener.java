/*
 * Switches the login mode on click, ignoring clicks that come less than 700 ms after the last
 * accepted one.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class LoginClickThrottleListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickThrottleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 处理快速点击事件
        if ((System.currentTimeMillis() - activity.startTime) >= 700) {
            activity.switchLoginMode();
            // The timestamp is updated only for accepted clicks, so rejected clicks do not extend
            // the wait.
            activity.startTime = System.currentTimeMillis();
        }
    }
}
