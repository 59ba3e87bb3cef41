// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.avtransport.lastchange;

import org.teleal.cling.support.lastchange.EventedValue;

import java.net.URI;

public class AVTransportVariable {

    public static class AVTransportURI extends EventedValue<URI> {
        public AVTransportURI(URI value) {
            super(value);
        }
    }

    public static class CurrentTrackURI extends EventedValue<URI> {
        public CurrentTrackURI(URI value) {
            super(value);
        }
    }
}
