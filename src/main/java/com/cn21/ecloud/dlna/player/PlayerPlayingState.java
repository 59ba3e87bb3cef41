/*
 * Playing state of the player's Cling AVTransport state machine. Each action returns the class of
 * the next state: play and a new URI stay here, pause moves to PlayerPausePlayState, and stop,
 * next, previous and seek move to PlayerStopedState. Building the state also puts its transport in
 * the shared static ApplicationEx.mAVTransport.
 */
package com.cn21.ecloud.dlna.player;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.base.ApplicationEx;

import java.net.URI;

import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.avtransport.impl.state.Playing;
import org.teleal.cling.support.avtransport.lastchange.AVTransportVariable;
import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.SeekMode;

public class PlayerPlayingState extends Playing<AVTransport> 
{
	private static final String TAG = "PlayerPlayingState";
	
    public PlayerPlayingState(AVTransport transport) 
    {
        super(transport);
        // The static is written by the stopped state's constructor too, so it holds the transport
        // of whichever state object was built last.
        ApplicationEx.mAVTransport = transport;
    }
    
	@Override
	public void onEntry() 
	{
		super.onEntry();
		DLog.i(TAG, "onEntry()");
	}
	
	@Override
    public Class<? extends AbstractState> setTransportURI(URI uri, String uriMetaData) 
	{
		// uri must not be null, since its string form is taken here; the metadata string is stored
		// as given.
		getTransport().setMediaInfo(new MediaInfo(uri.toString(), uriMetaData));
        getTransport().setPositionInfo(new PositionInfo(1L, uriMetaData, uri.toString()));

        // Marks both URI variables as changed in LastChange for this instance, so evented
        // subscribers see the new media.
        getTransport().getLastChange().setEventedValue(
            getTransport().getInstanceId(),
            new AVTransportVariable.AVTransportURI(uri),
            new AVTransportVariable.CurrentTrackURI(uri)
        );
        
        // A new URI while playing keeps this state rather than stopping first.
        return PlayerPlayingState.class;
	}
	
	@Override
	public Class<? extends AbstractState> stop() {
		return PlayerStopedState.class;
	}

	@Override
	public Class<? extends AbstractState> play(String speed)
	{
		return PlayerPlayingState.class;
	}
	
	@Override
	public Class<? extends AbstractState> pause() {
		return PlayerPausePlayState.class;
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
