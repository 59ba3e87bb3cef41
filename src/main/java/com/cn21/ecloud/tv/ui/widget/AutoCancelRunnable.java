/*
 * Cancels the given rewards dialog when run; FamilySpaceRewardsDialog posts it with a delay.
 */
package com.cn21.ecloud.tv.ui.widget;

class AutoCancelRunnable implements Runnable {
    final FamilySpaceRewardsDialog dialog;

    AutoCancelRunnable(FamilySpaceRewardsDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.cancel();
    }
}
