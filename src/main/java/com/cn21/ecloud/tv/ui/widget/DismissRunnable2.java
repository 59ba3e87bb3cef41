/*
 * Cancels the tip dialog if it is still showing when run, and otherwise does nothing.
 */
package com.cn21.ecloud.tv.ui.widget;

class DismissRunnable2 implements Runnable {
    final TipDialog dialog;

    DismissRunnable2(TipDialog tipDialog) {
        dialog = tipDialog;
    }

    public void run() {
        if (dialog.isShowing()) {
            dialog.cancel();
            dialog.cancel();
        }
    }
}
