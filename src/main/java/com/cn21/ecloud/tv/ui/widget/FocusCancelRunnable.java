/*
 * Moves focus to the dialog's cancel button when run; mContentView must hold btn_dialog_cancel, or
 * this throws NullPointerException.
 */
package com.cn21.ecloud.tv.ui.widget;

import com.android.smart.tv.cloud189.R;

class FocusCancelRunnable implements Runnable {
    final PrivacyProtocolDialog dialog;

    FocusCancelRunnable(PrivacyProtocolDialog privacyProtocolDialog) {
        dialog = privacyProtocolDialog;
    }

    public void run() {
        dialog.mContentView.findViewById(R.id.btn_dialog_cancel).requestFocus();
    }
}
