// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// Hands out the one implementation object of a local service.
package org.teleal.cling.model;

import org.teleal.cling.model.meta.LocalService;

public interface ServiceManager<T> {
    LocalService<T> getService();

    T getImplementation();
}
