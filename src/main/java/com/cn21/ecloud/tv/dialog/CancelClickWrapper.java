/*
 * Listener for ConfirmDialog's cancel button. It dismisses the dialog, then runs the wrapped
 * listener if there is one, so null only closes it.
 */
package com.cn21.ecloud.tv.dialog;

import android.view.View;

class CancelClickWrapper implements View.OnClickListener {
    final ConfirmDialog dialog;
    final View.OnClickListener listener;

    CancelClickWrapper(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
