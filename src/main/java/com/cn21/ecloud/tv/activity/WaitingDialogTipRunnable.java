/*
 * Rotates the waiting dialog's description through three tips, one step every 2000 ms, for as long
 * as the dialog stays visible.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

class WaitingDialogTipRunnable implements Runnable {
    final VideoPlayerActivity activity;

    WaitingDialogTipRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        // Removing queued copies first keeps a single loop even if the runnable was posted more
        // than once.
        this.activity.mHandler.removeCallbacks(this.activity.waitingTipRunnable);
        // Once the dialog is hidden or null, nothing is reposted and the loop stops.
        if (this.activity.waitingDialog != null && this.activity.waitingDialog.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) this.activity.waitingDialog.findViewById(R.id.describe);
            String tip1 = this.activity.getResources().getString(R.string.video_play_waiting_dialog_tip1);
            String tip2 = this.activity.getResources().getString(R.string.video_play_waiting_dialog_tip2);
            String tip3 = this.activity.getResources().getString(R.string.video_play_waiting_dialog_tip3);
            CharSequence charSequence = text.getText();
            // Cycle through the three waiting tips
            if (charSequence == null || charSequence.length() <= 0) {
                text.setText(tip1);
            } else if (tip1.equals(charSequence)) {
                text.setText(tip2);
            } else if (tip2.equals(charSequence)) {
                text.setText(tip3);
            } else {
                text.setText(tip1);
            }
            this.activity.mHandler.postDelayed(this.activity.waitingTipRunnable, 2000);
        }
    }
}
