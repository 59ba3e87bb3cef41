/*
 * Initial state of the renderer's transport state machine. When a URI is set, it records media and
 * position info, queues LastChange events for the new URI and moves straight to
 * PlayerPlayingState, with no stopped state in between. Its constructor also publishes the
 * transport through a static field on ApplicationEx.
 */
package com.cn21.ecloud.dlna.player;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.base.ApplicationEx;

import java.net.URI;

import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.avtransport.impl.state.NoMediaPresent;
import org.teleal.cling.support.avtransport.lastchange.AVTransportVariable;
import org.teleal.cling.support.lastchange.EventedValue;
import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;

/**
 * method : onEntry() , setTransportURI()
 */
public class PlayerNoMediaPresent extends NoMediaPresent<AVTransport> {
	private static final String TAG = "PlayerNoMediaPresent";

	public PlayerNoMediaPresent(AVTransport transport) {
		super(transport);
		// Both state classes shown write this static in their constructors, so it holds the
		// transport passed to whichever state was constructed most recently.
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
		DLog.i(TAG, "setTransportURI() uri = " + uri.toString()
				+ " and metaData = " + metadata);

		// setURI
		getTransport().setMediaInfo(new MediaInfo(uri.toString(), metadata));

		// The position info describes track 1 of a single item, reusing the same metadata and URI
		// as the media info.
		getTransport().setPositionInfo(
				new PositionInfo(1L,
						metadata, uri.toString()));

		// Queues AVTransportURI and CurrentTrackURI changes under this instance's id, so
		// controllers subscribed to LastChange learn the new URI.
		getTransport().getLastChange().setEventedValue(
				getTransport().getInstanceId(),
				new EventedValue[] { new AVTransportVariable.AVTransportURI(uri),
						new AVTransportVariable.CurrentTrackURI(uri) });

		// Returning the class is how the state machine learns the next state; here a newly set URI
		// starts playing at once.
		return PlayerPlayingState.class;
	}
}
