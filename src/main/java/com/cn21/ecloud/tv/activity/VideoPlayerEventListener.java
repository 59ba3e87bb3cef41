/*
 * Turns player callbacks into VideoPlayerActivity state: status and progress go to fields and
 * controls, buffering-state changes run post-start setup, info codes toggle the loading view, and
 * errors either switch to download mode for one more try or log, report and retry. It writes many
 * activity fields directly and posts handler messages 0 and 1, which VideoPlayerHandler consumes.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.cn21log.LogManager;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.tv.VideoPlayer;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.DownloadTester;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.smarthome.librarysdk.MSGHelper;

class VideoPlayerEventListener implements VideoPlayer.VideoPlayerListener {
    final VideoPlayerActivity activity;

    VideoPlayerEventListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onPlayerStatus(VideoPlayer mediaPlayer, int status) {
        // The event below is sent on every status change while reporting is on, not for one
        // status.
        this.activity.playerStatus = status;
        if (this.activity.isMsgReportEnabled) {
            MSGHelper.getInstance().onEvent(150, "start");
            Logger.i("VideoPlayerActivity", "MSGHelper.getInstance().onEvent");
        }
    }

    @Override
    public void onPlayerPosition(VideoPlayer mediaPlayer, long pos) {
    }

    @Override
    public void onProgress(long progress, long duration) {
        // The buffered position is read at each tick and passed with progress and duration.
        this.activity.playerControls.updateProgress(progress, duration, this.activity.player.getBufferedPosition());
    }

    @Override
    public void onBufferingUpdate(int fromState, int toState) {
        Logger.d("onPlayerStateChange", "oldState:" + fromState + "newState:" + toState);
        switch (toState) {
            // toState 1 records a success (0, 200), hides loading, resets controls and seek
            // position, drops any tip dialog and runs restoreAfterPrepare when a restore is
            // pending.
            case 1:
                this.activity.setPlayResult(0, 200, null);
                this.activity.setLoadingVisible(false, false);
                this.activity.clearPlayState();
                this.activity.playerControls.reset();
                this.activity.lastSeekPosition = -1;
                if (this.activity.tipDialog != null) {
                    this.activity.tipDialog.dismiss();
                    this.activity.tipDialog = null;
                }
                if (this.activity.needsRestore) {
                    this.activity.restoreAfterPrepare();
                }
                this.activity.clearWaitingState();
                // Controls are refreshed only in debug mode or while the D-pad sequence from
                // VideoPlayerScreenListener is active.
                if (AppConfig.debugMode || this.activity.isSequenceActive) {
                    this.activity.updateControlsVisibility();
                }
                if (!this.activity.loadingSuppressed) {
                    // Message 0 makes VideoPlayerHandler call onStartPlayback, unless loading is
                    // suppressed.
                    this.activity.mHandler.sendEmptyMessage(0);
                }
                // The second needsRestore check posts message 1 so idle controls hide after 1000
                // ms, then clears the flag so a later start skips both restore steps.
                if (this.activity.needsRestore) {
                    this.activity.mHandler.sendEmptyMessageDelayed(1, 1000);
                    this.activity.needsRestore = false;
                    return;
                }
                return;
            // toState 5 marks the current video checked; VideoPlayerPlayUrlCallback clears the
            // mark before each new URL.
            case 5:
                this.activity.currentVideo.checked = true;
                this.activity.onCurrentVideoChecked();
                return;
            case 7:
                this.activity.player.resume();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onInfoHandled(int what, int extra) {
        // Info codes are ignored while a message dialog is showing; true is returned in every
        // case.
        if (this.activity.messageDialog == null || !this.activity.messageDialog.isShowing()) {
            switch (what) {
                // 701 shows loading and counts one more buffering; in selection mode it also sends
                // event 150, and any throwable from that is caught so the callback still returns.
                case 701:
                    this.activity.setLoadingVisible(true, false);
                    this.activity.bufferingCount++;
                    if (PlayerState.isSelectionMode) {
                        try {
                            MSGHelper.getInstance().onEvent(150, "start");
                            break;
                        } catch (Throwable th) {
                            break;
                        }
                    }
                    break;
                // 702 hides loading again.
                case 702:
                    this.activity.setLoadingVisible(false, false);
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onErrorHandled(int what, int extra) {
        // The mapped code is used only if no finish was requested yet.
        int resultCode = this.activity.mapErrorCode(extra);
        this.activity.clearWaitingState();
        if (!this.activity.isFinishRequested) {
            this.activity.finishPlayback(false, resultCode);
        }
        if (AppConfig.debugMode) {
            this.activity.updateControlsVisibility();
        }
        // An online-mode failure replays once in download mode. A failure in download mode falls
        // through to logging and retryPlayback.
        if (this.activity.playMode == VideoPlayerActivity.PLAY_MODE_ONLINE) {
            Logger.i("onPlayVideoError", "use download url decode  !!!");
            this.activity.playerControls.hideControlsIfIdle();
            this.activity.playMode = VideoPlayerActivity.PLAY_MODE_DOWNLOAD;
            this.activity.playFile(this.activity.currentVideo);
            return true;
        }
        Logger.i("onPlayVideoError", "use online change code same error!!!");
        String account = AppPreferences.getLastLoginName(this.activity.getApplicationContext());
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("\n    What: ").append(what).append(";\n    Extra: ").append(extra).append(";\n    mUseIJKPlayerFlag:").append(this.activity.useIJKPlayer).append(";\n    Url: ").append(this.activity.videoUrl).append(";\n    Account: ").append(account);
        if (this.activity.currentVideo != null) {
            msgBuilder.append(";\n    FileId: ").append(this.activity.currentVideo.id).append(";\n    FileName: ").append(this.activity.currentVideo.name);
            LogManager.getInstance().log(6, "onPlayVideoError", msgBuilder.toString());
        } else {
            LogManager.getInstance().log(6, "onPlayVideoError", msgBuilder.toString() + ";\n    mCurrentVideo info is null");
        }
        // The download test runs on the failing URL before the result is recorded.
        reportPlayErrorDownloadTest();
        this.activity.setPlayResult(what, 200, "player error:what" + what + ",extra:" + extra);
        if (this.activity.currentVideo != null) {
            // folderId serves as the resume position (VideoPlayerSeekListener reads it in
            // milliseconds), so zeroing it before saveRecord stores no resume point for the failed
            // video.
            this.activity.currentVideo.folderId = 0;
            this.activity.saveRecord(this.activity.currentVideo);
        }
        // retryPlayback's result becomes the handled flag returned to the player.
        return this.activity.retryPlayback();
    }

    private void reportPlayErrorDownloadTest() {
        // The test is given the file size, so a size of 0 or less skips it.
        if (this.activity.currentVideo != null && this.activity.currentVideo.size > 0) {
            DownloadTester.startDownloadTest(this.activity.videoUrl, this.activity.currentVideo.size);
        } else {
            Logger.d("VideoPlayerActivity", "mCurrentVideo.size <=0,not test download");
        }
    }

    @Override
    public void onException(Exception e) {
        // Exceptions go straight to retryPlayback, without the logging or mode switch of
        // onErrorHandled.
        this.activity.retryPlayback();
    }
}
