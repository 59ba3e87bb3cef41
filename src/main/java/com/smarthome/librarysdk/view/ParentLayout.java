package com.smarthome.librarysdk.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.smarthome.librarysdk.data.WindowUtils;

/**
 * Container of one ad (and the root of the overlay window). When a countdown is bound to it, BACK
 * closes the ad once its close time has passed.
 */
public class ParentLayout extends RelativeLayout {
    private String adKey;
    private WindowUtils.AutoHideTimer timer;

    public ParentLayout(Context context) {
        super(context);
    }

    public void bindTimer(String adKey, WindowUtils.AutoHideTimer timer) {
        this.adKey = adKey;
        this.timer = timer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (timer != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && timer.closeable) {
            WindowUtils.hidePopupWindow(adKey, false);
            return true;
        }
        return false;
    }
}
