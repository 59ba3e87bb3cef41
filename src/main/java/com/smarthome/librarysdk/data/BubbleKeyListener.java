/*
 * Key listener for a bubble ad drawn inside a ParentLayout. The center key expands it and the back
 * key closes it. Expansion either rebuilds the content in the same ParentLayout through
 * WindowUtils.createView, or closes the popup and calls WindowUtils.bindView again. Which path
 * runs depends on the ratio fixed at construction.
 */
package com.smarthome.librarysdk.data;

import android.view.KeyEvent;
import android.view.View;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.model.MessageEntity;
import com.smarthome.librarysdk.view.ParentLayout;

/**
 * 气泡图点击处理监听器
 */
class BubbleKeyListener implements View.OnKeyListener {

    private final ParentLayout parentLayout;
    private final MessageEntity.BodyBean bodyBean;
    private final String adKey;
    private final float ratio;

    BubbleKeyListener(float ratio, ParentLayout parentLayout, MessageEntity.BodyBean bodyBean, String adKey) {
        this.ratio = ratio;
        this.parentLayout = parentLayout;
        this.bodyBean = bodyBean;
        this.adKey = adKey;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Key-up and other keys fall through to the false return and are
        // not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.info("WindowUtils____addFloatingView   气泡图点击跳转  ratio:" + ratio + "  event.getAction():" + event.getAction());
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The ratio is compared exactly with 1.0f. Any other value, for example 0.5f or
                // even 0.99f, takes this branch: the layout is emptied first, then createView
                // refills it with the same ratio and the flag true.
                if (1.0f != ratio) {
                    parentLayout.removeAllViews();
                    WindowUtils.createView(parentLayout, bodyBean, adKey, true, ratio);
                    return true;
                } else {
                    // At a ratio of exactly 1.0f the popup for adKey is hidden before bindView is
                    // called again for that key with the flag set to true.
                    WindowUtils.hidePopupWindow(adKey, false);
                    WindowUtils.bindView(bodyBean, adKey, true, ratio);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                WindowUtils.hidePopupWindow(adKey, false);
                return true;
            }

        }
        return false;
    }
}
