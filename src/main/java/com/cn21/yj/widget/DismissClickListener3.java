/*
 * Click handler that only closes the network-change confirm dialog, so neither guide listener
 * callback fires.
 */
package com.cn21.yj.widget;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final NetworkChangeGuide guide;
    final CommonConfirmDialog dialog;

    DismissClickListener3(NetworkChangeGuide guide, CommonConfirmDialog confirmDialog) {
        this.guide = guide;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
