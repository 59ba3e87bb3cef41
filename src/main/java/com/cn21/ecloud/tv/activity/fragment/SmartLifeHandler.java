/*
 * Runs the fragment's delayed UI work on its thread: message 10 focuses the first child, message
 * 11 shows the setting view, and any other code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SmartLifeHandler extends Handler {
    final SmartLifeFragment fragment;
    SmartLifeHandler(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                fragment.focusFirstChild();
                break;
            }
            case 11: {
                // Rechecked when the message arrives, so if focus left during the 200 ms delay the
                // view stays hidden.
                if (fragment.isFocusMode) {
                    fragment.isFocusMode = true;
                    if (View.GONE == fragment.settingView.getVisibility()) {
                        fragment.settingView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }
}
