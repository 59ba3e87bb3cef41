/*
 * Exit-dialog button handler that closes the player's message dialog, saves the current video's
 * record, clears temporary state and finishes the activity.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class ExitDialogDismissListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ExitDialogDismissListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.messageDialog.dismiss();
        // Nulling the field lets checks such as onInfoHandled see that no dialog is up.
        this.activity.messageDialog = null;
        this.activity.saveRecord(this.activity.currentVideo);
        this.activity.clearTempState();
        this.activity.finish();
    }
}
