// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling;

import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Router;

public interface UpnpService {
    Router getRouter();

    Registry getRegistry();

    void shutdown();
}
