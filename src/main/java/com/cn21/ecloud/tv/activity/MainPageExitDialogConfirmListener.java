/*
 * Confirm button of the family-leave dialog: closes familyLeaveDialog, logs exit_dialog_confirm
 * and then exits the activity.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageExitDialogConfirmListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageExitDialogConfirmListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.familyLeaveDialog.dismiss();
        Analytics.trackCustomEvent(activity, "exit_dialog_confirm", null, null);
        activity.exitActivity();
    }
}
