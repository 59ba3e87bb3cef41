// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// A state machine definition: an interface extending this one lists its state classes in
// @org.teleal.common.statemachine.States.
package org.teleal.cling.support.avtransport.impl;

public interface AVTransportStateMachine {
}
