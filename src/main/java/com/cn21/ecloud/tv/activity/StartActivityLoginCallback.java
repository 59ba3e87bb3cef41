/*
 * Continues start-up after the third-party token check. Whether the check errors or returns a
 * valid or invalid result, the start screen moves on to checkUpdate, unless it is already
 * finishing.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.business.ThirdTokenProcess;

class StartActivityLoginCallback implements ThirdTokenProcess.TokenCheckCallback {
    final StartActivity startActivity;

    StartActivityLoginCallback(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void onCheckError(Throwable error) {
        if (startActivity.isFinishing()) {
            return;
        }
        startActivity.checkUpdate();
    }

    @Override
    public void onCheckResult(boolean valid) {
        if (startActivity.isFinishing()) {
            return;
        }
        startActivity.checkUpdate();
    }
}
