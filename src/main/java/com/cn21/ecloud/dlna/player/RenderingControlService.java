/*
 * Maps the DLNA 0-100 volume onto the device's music-stream scale, fetching AudioManager from the
 * application on every call. Each method ignores instanceId.
 */
package com.cn21.ecloud.dlna.player;

import android.content.Context;
import android.media.AudioManager;

import com.cn21.ecloud.base.ApplicationEx;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * The RenderingControl service of the DLNA receiver: a control point reads and sets the TV's
 * music volume (0-100) and mute.
 */
public class RenderingControlService {

	private AudioManager audio() {
		return (AudioManager) ApplicationEx.app.getSystemService(Context.AUDIO_SERVICE);
	}

	public int getVolume(UnsignedIntegerFourBytes instanceId) {
		AudioManager audio = audio();
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer division truncates: with max 15 and stream volume 7, 700/15 gives 46. A max of 0
		// returns 0 instead of dividing by zero.
		return max == 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
	}

	public void setVolume(UnsignedIntegerFourBytes instanceId, int desiredVolume) {
		AudioManager audio = audio();
		// The value is clamped first. With max 15, 150 becomes 100 and sets 15, and 50 sets
		// 750/100 = 7.
		int volume = Math.max(0, Math.min(100, desiredVolume));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,
				volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
	}

	public boolean getMute(UnsignedIntegerFourBytes instanceId) {
		return audio().isStreamMute(AudioManager.STREAM_MUSIC);
	}

	public void setMute(UnsignedIntegerFourBytes instanceId, boolean desiredMute) {
		// Flag 0 changes the mute state without showing any volume UI.
		audio().adjustStreamVolume(AudioManager.STREAM_MUSIC,
				desiredMute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
	}
}
