/*
 * Turns the reply codes from the update tasks into UpdateCallback calls on its Looper's thread.
 * Code 201 calls onError, 202 reports true and 203 reports false. Any other code, including 200,
 * is ignored.
 */
package com.cn21.ecloud.tv.business;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final UpdateChecker checker;

    UpdateHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                // The callback is read on each message, so a null callback just drops the reply.
                if (checker.callback != null) {
                    checker.callback.onError();
                }
                break;
            case 202:
                if (checker.callback != null) {
                    checker.callback.onResult(checker, true);
                }
                break;
            case 203:
                if (checker.callback != null) {
                    checker.callback.onResult(checker, false);
                }
                break;
        }
    }
}
