/*
 * Dialog key listener that posts the back_to_home event on the default EventBus when Back is first
 * pressed down, ignoring repeats from a held key.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.simple.eventbus.EventBus;

class DialogBackToHomeKeyListener implements DialogInterface.OnKeyListener {
    final AppUpdater.ProgressDialogCallback closeListener;
    DialogBackToHomeKeyListener(AppUpdater.ProgressDialogCallback closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截back键事件，并转换为返回到首页事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            EventBus.getDefault().post("back_to_home", "back_to_home_tag");
        }
        // Returning false leaves the key unconsumed, so the dialog still handles Back itself.
        return false;
    }
}
