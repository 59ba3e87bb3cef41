/*
 * Routes the three player buttons to the owning DlnaMusicActivity. Any other view id is ignored.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.view.View;

import com.android.smart.tv.cloud189.R;

/**
 * The music player's buttons: play/pause, previous and next.
 */
class ControlClickListener implements View.OnClickListener {
	private final DlnaMusicActivity owner;

	ControlClickListener(DlnaMusicActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play_btn) {
			// The background is swapped after the toggle: music_play_selector once paused,
			// music_pause_selector once playing.
			if (owner.isPlaying()) {
				owner.pause();
				owner.playButton.setBackgroundResource(R.drawable.music_play_selector);
			} else {
				owner.play();
				owner.playButton.setBackgroundResource(R.drawable.music_pause_selector);
			}
		} else if (id == R.id.front_btn) {
			owner.playPrevious();
		} else if (id == R.id.next_btn) {
			owner.playNext();
		}
	}
}
