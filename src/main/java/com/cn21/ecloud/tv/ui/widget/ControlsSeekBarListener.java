/*
 * Turns seek bar tracking into player commands for PlayerControls. While seeking it records the
 * user-chosen position and shows its time; on stop it sends the seek, then either pins the pause
 * icon or resumes playback.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.widget.SeekBar;

import com.android.smart.tv.cloud189.R;

class ControlsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerControls controls;
    /**
     * Holds the last user-set position, starting at 0, and is not reset after a seek.
     */
    int seekPosition;

    ControlsSeekBarListener(PlayerControls controls) {
        this.controls = controls;
        seekPosition = 0;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controls.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is sent only if one was started; isSeeking is cleared either way.
        if (controls.isSeeking && controls.operationListener != null) {
            controls.operationListener.onSeek(seekPosition, controls.firstSeek);
            controls.firstSeek = false;
            if (controls.keepControlsVisible) {
                controls.operationIcon.setImageResource(R.drawable.pause_video);
            } else if (controls.operationListener != null) {
                // Drops the pending hide message and any queued seek commit before resuming, then
                // onUserInteraction rearms the hide timer.
                controls.mHandler.removeCallbacksAndMessages(null); // 删除所有回调和消息
                controls.operationListener.togglePlayback();
                controls.onUserInteraction();
            }
        }
        controls.isSeeking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress set by updateProgress is ignored, so only user changes move seekPosition.
        if (fromUser) {
            seekPosition = progress;
            controls.currentTimeView.setText(controls.formatTime(progress));
        }
    }
}
