/*
 * Dismisses the dialog on the confirm button and then requests the app update. It picks the
 * backend by the same UpgradeModeManager checks as UpdateChecker.checkUpdate, and replies go to
 * the checker's handler.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;

import com.cn21.ecloud.base.UpgradeModeManager;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The mode checks here have to match those in checkUpdate so the update goes to the
        // backend that did the check.
        if (UpgradeModeManager.isUpgradeMode3()) {
            AppOperateHelper.updateApp(checker.mContext.getApplicationContext(), "custom", checker.mHandler);
        } else if (UpgradeModeManager.isUpgradeMode4()) {
            AppOperateManager.INSTANCE.updateApp(checker.mContext.getApplicationContext(), "custom", checker.mHandler);
        } else{
            // This branch passes a different string argument than the other two.
            AppOperateServiceHolder.updateApp(checker.mContext.getApplicationContext(), "custom1619", checker.mHandler);
        }
    }
}
