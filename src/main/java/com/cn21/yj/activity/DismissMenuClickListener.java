/*
 * Click handler that dismisses the activity's clearDialog, the same dialog
 * ClearSelectionClickListener closes after clearing all devices.
 */
package com.cn21.yj.activity;

import android.view.View;

class DismissMenuClickListener implements View.OnClickListener {
    final YJStubActivity07 activity;

    DismissMenuClickListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearDialog.dismiss();
    }
}
