/*
 * Click handler that closes the confirm dialog first and then forwards the click to the wrapped
 * listener, when one was given.
 */
package com.cn21.yj.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final View.OnClickListener listener;

    DismissClickListener(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
