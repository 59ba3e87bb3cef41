/*
 * Dispatches the login fragment's messages: 1 polls the login state, 2 shows the code as expired,
 * and any other value is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class QrCodeLoginHandler extends Handler {
    final QrCodeLoginFragment fragment;

    QrCodeLoginHandler(QrCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.pollLoginState();
        } else if (msg.what == 2) {
            fragment.showQrCodeExpired();
        }
    }
}
