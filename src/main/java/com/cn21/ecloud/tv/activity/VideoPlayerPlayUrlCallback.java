/*
 * Handles the answer to a play-URL request for one file. A non-empty URL starts playback, and an
 * empty one shows a file error. On failure it retries once with a download URL, unless fallback is
 * off, playback is local or playMode is 5; in those cases it shows an error chosen by the
 * exception's reason and records the result.
 */
package com.cn21.ecloud.tv.activity;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.tv.business.FileUrlFetcher;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class VideoPlayerPlayUrlCallback implements FileUrlFetcher.UrlCallback {
    /**
     * Set at construction, so playUrlElapsed measures from building this callback to its answer.
     */
    private long mStartTime = System.currentTimeMillis();
    final VideoPlayerActivity activity;
    final File file;

    VideoPlayerPlayUrlCallback(VideoPlayerActivity videoPlayerActivity, File file) {
        this.activity = videoPlayerActivity;
        this.file = file;
    }

    @Override
    public void onSuccess(String result) {
        Logger.v("VideoPlayerActivity", "playUrl== " + result);
        if (!this.activity.isFinishing()) {
            this.activity.playUrlElapsed = System.currentTimeMillis() - this.mStartTime;
            if (TextUtils.isEmpty(result)) {
                this.activity.showFileError(this.file, null);
                return;
            }
            this.activity.setLoadingVisible(true, true);
            // Clears the mark VideoPlayerEventListener sets at player state 5, so each new URL
            // starts unchecked.
            this.activity.currentVideo.checked = false;
            this.activity.startPlayUrl(result);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        if (!this.activity.isFinishing()) {
            if (!this.activity.allowFallback || this.activity.isLocalPlayback || this.activity.playMode == 5) {
                this.activity.playUrlElapsed = System.currentTimeMillis() - this.mStartTime;
                this.activity.clearWaitingState();
                // A FamilyResponseException with reason 91 gets a confirm dialog whose button
                // closes the player through PlayUrlErrorDialogListener.
                if (exception == null || !(exception instanceof FamilyResponseException) || ((FamilyResponseException) exception).getReason() != 91) {
                    // Family reason 10 or an ECloud FILE_NOT_FOUND shows the error with its own
                    // message; any other exception, or null, shows the default error.
                    if (exception == null || ((!(exception instanceof FamilyResponseException) || ((FamilyResponseException) exception).getReason() != 10) && (!(exception instanceof ECloudResponseException) || ((ECloudResponseException) exception).getReason() != ECloudResponseException.FILE_NOT_FOUND))) {
                        this.activity.showFileError(this.file, null);
                    } else {
                        this.activity.showFileError(this.file, "很抱歉，视频已不在原来位置");
                    }
                    // Records -1 and -1, with the exception message as text when there is one.
                    this.activity.setPlayResult(-1, -1, exception == null ? null : exception.getMessage());
                } else {
                    PlayUrlErrorDialogListener errorListener = new PlayUrlErrorDialogListener(this);
                    ConfirmDialog confirmDialog = ConfirmDialog.create(this.activity, null, "该视频还未完成转码哦，请稍候再试");
                    confirmDialog.setConfirmButton("知道了", errorListener);
                    confirmDialog.show();
                    this.activity.setPlayResult(-1, ((FamilyResponseException) exception).getReason(), exception.getMessage());
                }
                if (AppConfig.debugMode || this.activity.isSequenceActive) {
                    this.activity.updateControlsVisibility();
                }
                return;
            }
            // Clearing allowFallback first sends a second failure down the error path above
            // instead of looping.
            this.activity.allowFallback = false;
            Logger.d("VideoPlayerActivity", "onFailed getPlayUrl failed !!! use download url GetVideoUrlProcess.PLAY_MODE_OF_FD try again");
            this.activity.playMode = VideoPlayerActivity.PLAY_MODE_DOWNLOAD;
            this.activity.retryWithDownloadUrl(this.file);
        }
    }
}
