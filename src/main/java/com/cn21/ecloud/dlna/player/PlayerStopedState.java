/*
 * Stopped state of the player's Cling AVTransport state machine, logging entry and exit. Setting a
 * URI records media and position info, raises LastChange events and starts playback. Play also
 * moves to PlayerPlayingState, stop moves to PlayerNoMediaPresent, and next, previous and seek
 * stay stopped. Its constructor shares the transport through ApplicationEx.mAVTransport.
 */
package com.cn21.ecloud.dlna.player;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.base.ApplicationEx;

import java.net.URI;

import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.avtransport.impl.state.Stopped;
import org.teleal.cling.support.avtransport.lastchange.AVTransportVariable;
import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.SeekMode;

public class PlayerStopedState extends Stopped<AVTransport>
{
	private static final String TAG = "PlayerStopedState";
	
    public PlayerStopedState(AVTransport transport)
    {
        super(transport);
        ApplicationEx.mAVTransport = transport;
    }
	
	@Override
	public void onEntry() 
	{
		super.onEntry();
		DLog.i(TAG, "onEntry()");
	}
	
	public void onExit() 
	{
		DLog.i(TAG, "onExit()");
	}
	
	@Override
    public Class<? extends AbstractState> setTransportURI(URI uri, String uriMetaData) 
	{
		// Calls uri.toString(), so a null uri throws here before any media info is changed.
		DLog.i(TAG, "setTransportURI() uri = " + uri.toString() + " and metaData = " + uriMetaData);
		getTransport().setMediaInfo(new MediaInfo(uri.toString(), uriMetaData));
        // Position starts at track 1, with the metadata and URI as that track's data.
        getTransport().setPositionInfo(new PositionInfo(1L, uriMetaData, uri.toString()));

        getTransport().getLastChange().setEventedValue(
            getTransport().getInstanceId(),
            new AVTransportVariable.AVTransportURI(uri),
            new AVTransportVariable.CurrentTrackURI(uri)
        );
        
        // The playing state keeps its state on a new URI, but here the state leaves stopped and
        // starts playing.
        return PlayerPlayingState.class;
	}
	
	@Override
	public Class<? extends AbstractState> stop() {
		return PlayerNoMediaPresent.class;
	}

	@Override
	public Class<? extends AbstractState> play(String speed)
	{
		return PlayerPlayingState.class;
	}

	@Override
	public Class<? extends AbstractState> next() {
		return PlayerStopedState.class;
	}

	@Override
	public Class<? extends AbstractState> previous() {
		return PlayerStopedState.class;
	}

	@Override
	public Class<? extends AbstractState> seek(SeekMode unit, String target) {
		return PlayerStopedState.class;
	}

}
