/*
 * Listener for ExitAdDialog's cancel button. It dismisses the dialog, then runs the wrapped
 * listener if there is one, so null only closes it.
 */
package com.cn21.ecloud.tv.dialog;

import android.view.View;

class ExitCancelClickWrapper implements View.OnClickListener {
    final ExitAdDialog dialog;
    final View.OnClickListener listener;

    ExitCancelClickWrapper(ExitAdDialog dialog, View.OnClickListener listener) {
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
