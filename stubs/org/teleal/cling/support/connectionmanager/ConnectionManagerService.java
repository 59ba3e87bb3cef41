// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// The ConnectionManager service: the protocols this device serves (source) and accepts (sink).
package org.teleal.cling.support.connectionmanager;

import org.teleal.cling.support.model.ProtocolInfos;

public class ConnectionManagerService {
    private final ProtocolInfos mSourceProtocolInfo;
    private final ProtocolInfos mSinkProtocolInfo;

    public ConnectionManagerService(ProtocolInfos sourceProtocolInfo, ProtocolInfos sinkProtocolInfo) {
        mSourceProtocolInfo = sourceProtocolInfo != null ? sourceProtocolInfo : new ProtocolInfos();
        mSinkProtocolInfo = sinkProtocolInfo != null ? sinkProtocolInfo : new ProtocolInfos();
    }

    public ProtocolInfos getSourceProtocolInfo() {
        return mSourceProtocolInfo;
    }

    public ProtocolInfos getSinkProtocolInfo() {
        return mSinkProtocolInfo;
    }
}
