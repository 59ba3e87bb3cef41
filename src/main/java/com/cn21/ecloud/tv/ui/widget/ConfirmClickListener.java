/*
 * Forwards a confirm click to the dialog's own listener, if one is set, and then always cancels
 * the dialog.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final PrivacyProtocolDialog dialog;

    ConfirmClickListener(PrivacyProtocolDialog privacyProtocolDialog) {
        dialog = privacyProtocolDialog;
    }

    public void onClick(View v) {
        if (dialog.mOnClickListener != null) {
            dialog.mOnClickListener.onClick(v);
        }
        dialog.cancel();
    }
}
