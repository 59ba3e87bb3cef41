/*
 * Routes handler messages to the scan-login activity: what 1 polls the login status, what 2 resets
 * the expired QR code, and any other code is ignored.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Handler;
import android.os.Message;

class QrCodeHandler extends Handler {
  final STDStub15 activity;

  QrCodeHandler(STDStub15 activity) {
    super();

    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    if (msg.what == 1) {
      //轮询『扫码登录状态』
      activity.pollLoginStatus();
    } else if (msg.what == 2) {
      //qrcode过期了,通知用户重新获取二维码
      activity.resetQrCode();
    }
  }
}
