/*
 * Key listener for an ad picture. On key-down, the center key runs the ad's action through
 * AdUtilsManager.jumpToApp and the back key hides the popup stored under adKey via WindowUtils. It
 * holds only its constructor arguments.
 */
package com.smarthome.librarysdk.data;

import android.view.KeyEvent;
import android.view.View;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.ad.AdUtilsManager;
import com.smarthome.librarysdk.model.MessageEntity;

/**
 * 图片点击监听器
 */
class PicViewKeyListener implements View.OnKeyListener {
    private final String adKey;
    private final MessageEntity.BodyBean.ResourcesBean.ActionBean actionBean;
    private final MessageEntity.BodyBean bodyBean;

    PicViewKeyListener(String adKey, MessageEntity.BodyBean.ResourcesBean.ActionBean actionBean, MessageEntity.BodyBean bodyBean) {
        this.adKey = adKey;
        this.actionBean = actionBean;
        this.bodyBean = bodyBean;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events and keys other than center and back return false and stay unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.info("WindowUtils____addPicView_adKey:" + adKey + "  event.getAction():" + event.getAction());
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The popup closes only if jumpToApp reports true. The center press counts as
                // handled even when it does not.
                if (AdUtilsManager.jumpToApp(actionBean, bodyBean, adKey)) {
                    WindowUtils.hidePopupWindow(adKey, false);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                WindowUtils.hidePopupWindow(adKey, false);
                return true;
            }
        }
        return false;
    }
}
