/*
 * Dismisses the given expand-space dialog when run; ExpandSpaceDialog.show(int) posts it with a
 * delay.
 */
package com.cn21.ecloud.tv.ui.widget;

class DismissRunnable3 implements Runnable {
    final ExpandSpaceDialog dialog;

    DismissRunnable3(ExpandSpaceDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.dismiss();
    }
}
