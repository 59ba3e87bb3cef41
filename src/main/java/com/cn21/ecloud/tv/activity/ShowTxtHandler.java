/*
 * Applies progress messages to the text screen, with the activity's logBuffer holding the
 * accumulated output. what 1 clears the buffer and the text, and 2 appends msg.obj and shows the
 * whole buffer. 3 does the same after hiding loading, and 4 hides loading and logs the buffer if
 * it is non-empty. Messages that arrive after the activity starts finishing are dropped.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cn21.base.util.Logger;

class ShowTxtHandler extends Handler {
    final ShowTxtActivity showTxtActivity;

    ShowTxtHandler(ShowTxtActivity showTxtActivity) {
        this.showTxtActivity = showTxtActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (showTxtActivity.isFinishing()) {
            return;
        }
        int what = msg.what;
        if(what == 1) {
            showTxtActivity.logBuffer.setLength(0);
            showTxtActivity.routeText.setText("");
        } else if (what == 2) {
            String text = showTxtActivity.logBuffer.append(msg.obj).toString();
            showTxtActivity.routeText.setText(text);
        } else if (what == 4) {
            showTxtActivity.hideLoading();
            // Code 4 ends a run without a final append, so the buffer is only logged, never shown
            // again.
            if(showTxtActivity.logBuffer != null && showTxtActivity.logBuffer.length() > 0)
                Logger.d(ShowTxtActivity.TAG, showTxtActivity.logBuffer.toString());
        } else if (what == 3) {
            showTxtActivity.hideLoading();
            String text = showTxtActivity.logBuffer.append(msg.obj).toString();
            showTxtActivity.routeText.setText(text);
        }
    }
}
