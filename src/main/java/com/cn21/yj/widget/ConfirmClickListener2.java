/*
 * Closes the confirm dialog, then tells the guide's listener, when one is set, that the user
 * confirmed. NetworkChangeGuide attaches it to the dialog's cancel-slot button.
 */
package com.cn21.yj.widget;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
    final NetworkChangeGuide guide;
    final CommonConfirmDialog dialog;

    ConfirmClickListener2(NetworkChangeGuide guide, CommonConfirmDialog confirmDialog) {
        this.guide = guide;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (guide.guideListener != null) {
            guide.guideListener.onConfirm();
        }
    }
}
