/*
 * Cancel button of the family-leave dialog: logs exit_dialog_cancel and closes familyLeaveDialog.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageExitDialogCancelListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageExitDialogCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "exit_dialog_cancel", null, null);
        activity.familyLeaveDialog.dismiss();
    }
}
