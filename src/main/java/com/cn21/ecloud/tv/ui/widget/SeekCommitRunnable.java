/*
 * Commits a key-driven seek by running the seek listener's stop-tracking step, unless the activity
 * is gone or finishing.
 */
package com.cn21.ecloud.tv.ui.widget;

class SeekCommitRunnable implements Runnable {
    final PlayerControls controls;

    SeekCommitRunnable(PlayerControls controls) {
        this.controls = controls;
    }

    public void run() {
        if (controls.activity == null || controls.activity.isFinishing()) return;
        controls.seekListener.onStopTrackingTouch(null);
    }
}
