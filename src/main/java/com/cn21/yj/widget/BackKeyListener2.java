/*
 * Dismisses the network-change confirm dialog on the first, non-repeated back press.
 * NetworkChangeGuide makes that dialog non-cancelable, so otherwise back would not close it.
 */
package com.cn21.yj.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
    final NetworkChangeGuide guide;
    final CommonConfirmDialog dialog;

    BackKeyListener2(NetworkChangeGuide guide, CommonConfirmDialog confirmDialog) {
        this.guide = guide;
        this.dialog = confirmDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dialog.dismiss();
        }
        return false;
    }
}
