// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.transport;

public interface SwitchableRouter extends Router {
    boolean isEnabled();

    boolean enable();

    boolean disable();
}
