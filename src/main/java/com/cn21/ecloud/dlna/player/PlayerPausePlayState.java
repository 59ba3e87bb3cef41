/*
 * Paused state of the transport state machine. Setting a new URI replaces the media and position
 * info, queues LastChange events and moves to PlayerPlayingState. play resumes into
 * PlayerPlayingState, and stop moves to PlayerStopedState; both only return the next state.
 */
package com.cn21.ecloud.dlna.player;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.base.ApplicationEx;

import java.net.URI;

import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.avtransport.impl.state.PausedPlay;
import org.teleal.cling.support.avtransport.lastchange.AVTransportVariable;
import org.teleal.cling.support.lastchange.EventedValue;
import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;

/**
 * method : onEntry() , setTransportURI(), play()  stop()
 */
public class PlayerPausePlayState extends PausedPlay<AVTransport> {
	private static final String TAG = "PlayerPausePlayState";

	public PlayerPausePlayState(AVTransport transport) {
		super(transport);

		// Replaces whatever transport the static held before, for the same reason as in
		// PlayerNoMediaPresent.
		ApplicationEx.mAVTransport = transport;
	}

	@Override
	public void onEntry() {
		super.onEntry();

		DLog.i(TAG, "onEntry()");
	}

	@Override
	public Class<? extends AbstractState> setTransportURI(URI uri,
			String metadata) {
		// Same steps as in PlayerNoMediaPresent, so a new URI sent while paused starts playing at
		// once instead of staying paused.
		getTransport().setMediaInfo(new MediaInfo(uri.toString(), metadata));

		getTransport().setPositionInfo(
				new PositionInfo(1L,
						metadata, uri.toString()));

		getTransport().getLastChange().setEventedValue(
				getTransport().getInstanceId(),
				new EventedValue[] { new AVTransportVariable.AVTransportURI(uri),

				new AVTransportVariable.CurrentTrackURI(uri) });

		return PlayerPlayingState.class;
	}

	@Override
	public Class<? extends AbstractState> stop() {
		// Only the next state is returned here; the stop itself has already been broadcast by
		// MyAVTranspostService before the state machine calls this.
		return PlayerStopedState.class;
	}

	@Override
	public Class<? extends AbstractState> play(String speed) {
		return PlayerPlayingState.class;
	}
}
