/*
 * Runs on the UI thread when the media poll finds a patch pending during casting: it sets the
 * shared patch-ready flag and shows the patch dialog.
 */
package com.cn21.ecloud.tv.activity;

class MainPagePollRunnable implements Runnable {

    final MainPagePollSubscriber subscriber;

    MainPagePollRunnable(MainPagePollSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        // The flag is set first so later polls skip posting this runnable again.
        MainPageActivity.patchReadyFlag = true;
        subscriber.activity.showTinkerPatchDialog();
    }
}
