// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// A resource of a DIDL item: its URL and protocol info.
package org.teleal.cling.support.model;

public class Res {
    private final ProtocolInfo mProtocolInfo;
    private final String mValue;

    public Res(ProtocolInfo protocolInfo, String value) {
        mProtocolInfo = protocolInfo;
        mValue = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return mProtocolInfo;
    }

    public String getValue() {
        return mValue;
    }
}
