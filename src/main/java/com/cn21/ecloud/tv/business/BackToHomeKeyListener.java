/*
 * Turns the first Back key-down in a dialog into a back_to_home event on the default EventBus. Key
 * repeats are ignored, and returning false keeps the dialog's own Back handling.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.simple.eventbus.EventBus;

final class BackToHomeKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截back键事件，并转换为返回到首页事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            EventBus.getDefault().post("back_to_home", "back_to_home_tag");
        }
        return false;
    }
}
