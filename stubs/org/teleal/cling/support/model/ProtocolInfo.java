// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// "protocol:network:contentFormat:additionalInfo", e.g. "http-get:*:video/mp4:*".
package org.teleal.cling.support.model;

public class ProtocolInfo {
    private final String mProtocol, mNetwork, mContentFormat, mAdditionalInfo;

    public ProtocolInfo(String s) {
        String[] p = s == null ? new String[0] : s.trim().split(":", 4);
        if (p.length != 4) {
            throw new IllegalArgumentException("invalid protocol info: " + s);
        }
        mProtocol = p[0];
        mNetwork = p[1];
        mContentFormat = p[2];
        mAdditionalInfo = p[3];
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getContentFormat() {
        return mContentFormat;
    }

    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    @Override
    public String toString() {
        return mProtocol + ":" + mNetwork + ":" + mContentFormat + ":" + mAdditionalInfo;
    }
}
