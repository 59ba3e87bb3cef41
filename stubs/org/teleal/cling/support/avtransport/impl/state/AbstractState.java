// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// A state of an AVTransport instance. Each action returns the class of the next state; an action
// a state doesn't take is not available in it.
package org.teleal.cling.support.avtransport.impl.state;

import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.SeekMode;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

import java.net.URI;

public abstract class AbstractState<T extends AVTransport> {
    private final T mTransport;

    public AbstractState(T transport) {
        mTransport = transport;
    }

    public T getTransport() {
        return mTransport;
    }

    public void onEntry() {
    }

    public void onExit() {
    }

    protected void enter(TransportState state) {
        mTransport.setTransportInfo(new TransportInfo(state));
    }

    public Class<? extends AbstractState> setTransportURI(URI uri, String metaData) {
        throw new UnsupportedOperationException("setTransportURI");
    }

    public Class<? extends AbstractState> stop() {
        throw new UnsupportedOperationException("stop");
    }

    public Class<? extends AbstractState> play(String speed) {
        throw new UnsupportedOperationException("play");
    }

    public Class<? extends AbstractState> pause() {
        throw new UnsupportedOperationException("pause");
    }

    public Class<? extends AbstractState> seek(SeekMode unit, String target) {
        throw new UnsupportedOperationException("seek");
    }

    public Class<? extends AbstractState> next() {
        throw new UnsupportedOperationException("next");
    }

    public Class<? extends AbstractState> previous() {
        throw new UnsupportedOperationException("previous");
    }
}
