/*
 * Gives the negative button focus once the AlertDialog is shown and its buttons exist. Making it
 * focusable in touch mode lets requestFocus take effect there too.
 */
package com.cn21.ecloud.tv.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogFocusListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    DialogFocusListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button btn = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        btn.requestFocus();
    }
}
