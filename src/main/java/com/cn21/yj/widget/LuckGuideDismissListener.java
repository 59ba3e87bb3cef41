/*
 * Click handler that dismisses the given luck guide dialog fragment and ignores which view was
 * clicked.
 */
package com.cn21.yj.widget;

import android.view.View;

class LuckGuideDismissListener implements View.OnClickListener {
    final LuckGuideDialogFragment dialog;

    LuckGuideDismissListener(LuckGuideDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
