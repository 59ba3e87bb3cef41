/*
 * Click handler for TurningTimeDialog's confirm button: it dismisses the dialog first, then
 * forwards the click to the caller's listener when that listener is not null.
 */
package com.cn21.yj.widget;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final TurningTimeDialog dialog;
    final View.OnClickListener clickListener;

    DismissClickListener2(TurningTimeDialog turningTimeDialog, View.OnClickListener listener) {
        this.dialog = turningTimeDialog;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
