/*
 * Applies seeks from the player controls and forwards play/pause toggling. A backward seek on the
 * first pad may jump to the start instead when the current video has a recorded resume point; it
 * then clears that point and reports the action. Every other seek goes to the requested time.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ui.widget.PlayerControls;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.HashMap;
import java.util.Map;

class VideoPlayerSeekListener implements PlayerControls.UserOperationListener {
    final VideoPlayerActivity activity;

    VideoPlayerSeekListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onSeek(int curSeekTime, boolean isDropOnFirstPad) {
        File mRecordVideo;
        // Seeks that arrive while the activity is finishing are dropped.
        if (!this.activity.isFinishing()) {
            long curPositon = this.activity.player.getCurrentPosition();
            if (this.activity.debugLog) {
                Logger.d("VideoPlayerActivity", "curSeekTime: " + curSeekTime + " isFirstPad " + isDropOnFirstPad);
                Logger.d("VideoPlayerActivity", "curPositon: " + curPositon);
            }
            // Only a backward move (position past the target) on the first pad can restart.
            if (curPositon > ((long) curSeekTime) && isDropOnFirstPad) {
                int logoIndex = this.activity.findVideoIndex(this.activity.currentVideo);
                if (-1 != logoIndex) {
                    mRecordVideo = this.activity.recentVideoList.get(logoIndex);
                } else {
                    mRecordVideo = null;
                }
                if (mRecordVideo != null) {
                    // Seconds past the recorded resume point, minus a 3 second margin
                    long diff = (curPositon - mRecordVideo.folderId) / 1000 - 3;
                    if (this.activity.debugLog) {
                        Logger.d("VideoPlayerActivity", "onVideoSeekChange recordVideo.folderId: " + mRecordVideo.folderId);
                        Logger.d("VideoPlayerActivity", "onVideoSeekChange diff: " + diff);
                    }
                    // Restarts when a point exists and the position is 0 or less than 3 s past it:
                    // point 60000 ms and position 62000 ms give 2 - 3 = -1, so playback jumps to
                    // 0.
                    if (mRecordVideo.folderId > 0 && (curPositon == 0 || diff < 0)) {
                        this.activity.player.seekTo(0);
                        mRecordVideo.folderId = 0;
                        Map<String, Object> map = null;
                        // The family id is added only when isDisplayModeTwo is false; otherwise
                        // the map stays null.
                        if (!PlayerState.isDisplayModeTwo()) {
                            map = new HashMap<>();
                            map.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
                        }
                        UserActionReportHelper.reportAction("VideoPlayerJumpRestart", map);
                        Logger.d("VideoPlayerActivity", "onVideoSeekChange mPlayer.seekTo: 0");
                        return;
                    }
                }
            }
            this.activity.player.seekTo(curSeekTime);
        }
    }

    @Override
    public int togglePlayback() {
        // Returns whatever int the activity's togglePlayback gives.
        return this.activity.togglePlayback();
    }
}
