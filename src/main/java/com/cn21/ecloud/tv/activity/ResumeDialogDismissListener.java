/*
 * Dismiss handler for the player's message dialog that clears the dialog field and, when built
 * with needsResume, resumes the player if it is paused.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class ResumeDialogDismissListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    /**
     * Fixed per dialog; when false the player is left as it was after dismissal.
     */
    final boolean needsResume;

    ResumeDialogDismissListener(VideoPlayerActivity videoPlayerActivity, boolean needsResume) {
        this.activity = videoPlayerActivity;
        this.needsResume = needsResume;
    }

    @Override
    public void onClick(View v) {
        this.activity.messageDialog.dismiss();
        this.activity.messageDialog = null;
        // Resumes only if the player is paused.
        if (this.needsResume && this.activity.player.isPaused()) {
            this.activity.player.resume();
        }
    }
}
