/*
 * Tracks seek-bar gestures and remote-key seeks for PlayerControlView: start sets seeking, user
 * changes are stored and shown as a time, and stop sends the stored progress to onSeek.
 */
package com.cn21.yj.videoplayer;

import android.util.Log;
import android.widget.SeekBar;

import com.cn21.yj.R;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    int progress;
    final PlayerControlView controlView;

    SeekBarListener(PlayerControlView playerControlView) {
        this.controlView = playerControlView;
        this.progress = 0;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.controlView.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user changes are stored; the setProgress calls from updateVideoPosition pass
            // fromUser false and are ignored.
            this.progress = progress;
            this.controlView.currentTimeView.setText(this.controlView.formatTime(progress));
            Log.i(">>>>>>", "seeking, " + this.progress + ", onProgressChanged");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // No seek happens without an earlier start; e.g. a left key with zero duration never sets
        // seeking.
        if (this.controlView.seeking && this.controlView.listener != null) {
            this.controlView.listener.onSeek(this.progress);
            if (this.controlView.paused) {
                this.controlView.operationImage.setImageResource(R.drawable.yj_video_player_pause);
            } else if (this.controlView.listener != null) {
                // Clearing all messages cancels any earlier resume and hide, so a burst of key
                // seeks resumes once, 1000 ms after the last, and hides the controls 1500 ms after
                // it.
                this.controlView.mHandler.removeCallbacksAndMessages(null);
                this.controlView.mHandler.postDelayed(new ResumeRunnable(this), 1000L);
                this.controlView.mHandler.sendEmptyMessageDelayed(11, 1500L);
            }
        }
        this.controlView.seeking = false;
    }
}
