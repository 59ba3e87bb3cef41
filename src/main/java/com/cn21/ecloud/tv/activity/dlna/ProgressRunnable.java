/*
 * Refreshes both time labels and both bars while the music plays, then reposts itself on the
 * owner's mHandler.
 */
package com.cn21.ecloud.tv.activity.dlna;

import com.cn21.ecloud.utils.TimeFormatter;

/**
 * Shows the music's position and length every second while the player lives.
 */
class ProgressRunnable implements Runnable {
	private final DlnaMusicActivity owner;

	ProgressRunnable(DlnaMusicActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.isFinishing() || owner.mediaPlayer == null) {
			return;
		}
		if (owner.isPlaying()) {
			int position = owner.mediaPlayer.getCurrentPosition();
			int duration = owner.mediaPlayer.getDuration();
			owner.currentTimeView.setText(TimeFormatter.formatTime(position));
			owner.totalTimeView.setText(TimeFormatter.formatTime(duration));
			if (duration > 0) {
				// The long cast keeps position*1000 from overflowing an int, and duration 0 is
				// skipped so there is no division by zero. For example, 90,000 of 180,000 ms gives
				// 500.
				int progress = (int) ((long) position * 1000 / duration);
				owner.progressBar.setProgress(progress);
				owner.seekBar.setProgress(progress);
			}
		}
		// Reposts even while paused, so the loop ends only when the owner is finishing or its
		// mediaPlayer is null.
		owner.mHandler.postDelayed(this, 1000);
	}
}
