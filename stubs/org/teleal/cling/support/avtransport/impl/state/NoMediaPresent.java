// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.avtransport.impl.state;

import org.teleal.cling.support.model.AVTransport;
import org.teleal.cling.support.model.TransportState;

import java.net.URI;

public abstract class NoMediaPresent<T extends AVTransport> extends AbstractState<T> {

    public NoMediaPresent(T transport) {
        super(transport);
    }

    @Override
    public void onEntry() {
        enter(TransportState.NO_MEDIA_PRESENT);
    }

    @Override
    public abstract Class<? extends AbstractState> setTransportURI(URI uri, String metaData);
}
