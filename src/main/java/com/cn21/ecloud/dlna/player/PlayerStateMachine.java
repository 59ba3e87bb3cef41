/*
 * The @States annotation names the four state classes this AVTransport state machine is built
 * from.
 */
package com.cn21.ecloud.dlna.player;

import org.teleal.cling.support.avtransport.impl.AVTransportStateMachine;
import org.teleal.common.statemachine.States;

@States({
	PlayerNoMediaPresent.class,
	PlayerStopedState.class,      
	PlayerPausePlayState.class,
	PlayerPlayingState.class  
})
public interface PlayerStateMachine extends AVTransportStateMachine 
{

}
