/*
 * Maps the bar's 0–1000 value onto the player's duration.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.widget.SeekBar;

/**
 * Seeks the music when the user moves the bar (0-1000 of the duration).
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final DlnaMusicActivity owner;

	SeekBarListener(DlnaMusicActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && owner.isPlaying()) {
			// For example, progress 250 of 200,000 ms seeks to 50,000, and the long cast avoids
			// overflow. ProgressRunnable's setProgress calls are not fromUser, so they never cause
			// a seek.
			owner.mediaPlayer.seekTo((int) ((long) owner.mediaPlayer.getDuration() * progress / 1000));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
