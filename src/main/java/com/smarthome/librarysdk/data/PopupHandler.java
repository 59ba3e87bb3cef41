/*
 * Handler that runs popup work on the Looper it is given. Message 1 binds a body, message 2
 * removes every popup, and message 3 removes the one named by the "adKey" bundle entry. It reads
 * and writes the static maps in WindowUtils (closeEnabled, countDownTimers, adViews), so all of
 * these updates happen on that looper's thread.
 */
package com.smarthome.librarysdk.data;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.model.MessageEntity;

import java.util.Map;

/**
 * 弹窗处理Handler
 */
@SuppressWarnings("unchecked")
class PopupHandler extends Handler {

    PopupHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info("WindowUtils____handleMessage_what=" + msg.what);
        if (msg.what == 1) { //正常弹窗处理逻辑
            MessageEntity.BodyBean resultEntity = (MessageEntity.BodyBean) msg.obj;
            // A missing "adKey" entry yields an empty string, so the body is still bound, under
            // "".
            String key = msg.getData().getString("adKey", "");
            // Marking the key as not closable before binding means a message 3 for this key is
            // ignored by hidePopup until its closeEnabled entry becomes true.
            WindowUtils.closeEnabled.put(key, false);
            WindowUtils.bindView(resultEntity, key, false, 1.0f);
        } else if (msg.what == 2) { //隐藏全部弹窗
            hideAllPopups();
        } else if (msg.what == 3) {//隐藏单个弹窗
            hidePopup(msg.getData().getString("adKey"));
        }
    }

    private void hideAllPopups() {
        Logger.info("WindowUtils____hidePopupWindowAll    rootLayout:" + WindowUtils.rootLayout);
        // Timers are cancelled even when rootLayout is null. Views are removed only when it is
        // set, but both maps are cleared in every case afterwards.
        for (Map.Entry<String, ? extends CountDownTimer> entry : WindowUtils.countDownTimers.entrySet()) {
            CountDownTimer timer = entry.getValue();
            if (timer != null) {
                timer.cancel();
            }
        }

        if (null != WindowUtils.rootLayout) {
            for (Map.Entry<String, View> entry : WindowUtils.adViews.entrySet()) {
                View view = entry.getValue();
                String key = entry.getKey();
                if (null != view) {
                    Logger.info("WindowUtils____hidePopupWindowAll    adKey:" + key + "   view:" + view);
                    WindowUtils.removeView(view);
                }
            }
        }

        WindowUtils.countDownTimers.clear();
        WindowUtils.adViews.clear();
        WindowUtils.clearPopupViews();
        Logger.info("WindowUtils____hidePopupWindowAll    adViews:" + WindowUtils.adViews.size());
    }

    private void hidePopup(String adKey) {
        boolean enableClose = true;
        // A key with no closeEnabled entry counts as closable, so only keys stored as false block
        // closing.
        if (WindowUtils.closeEnabled.containsKey(adKey)) {
            enableClose = WindowUtils.closeEnabled.get(adKey);
        }
        Logger.info("WindowUtils____hidePopupWindow      adKey:" + adKey + "  enableClose:" + enableClose);
        if (!enableClose) {
            Logger.info("WindowUtils____enableClose   不可关闭弹窗");
            return;
        }

        // This runs after the closable check, so a null or empty key that has a false entry is
        // logged as not closable instead.
        if (TextUtils.isEmpty(adKey)) {
            Logger.info("WindowUtils____hidePopupWindow      adKey:" + null);
            return;
        }

        // The key's timer is cancelled before its view is removed and the key is dropped from
        // adViews.
        WindowUtils.cancelTimer(adKey);
        View view = WindowUtils.adViews.get(adKey);
        WindowUtils.removeView(view);
        WindowUtils.removeAdViews(adKey);
        WindowUtils.clearPopupViews();

    }
}
