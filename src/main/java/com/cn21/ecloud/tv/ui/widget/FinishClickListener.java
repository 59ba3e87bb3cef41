/*
 * Finishes the dialog's host when clicked; mContext must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PrivacyProtocolDialog dialog;

    FinishClickListener(PrivacyProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((Activity) dialog.mContext).finish();
    }
}
