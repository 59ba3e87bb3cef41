// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.types;

public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
