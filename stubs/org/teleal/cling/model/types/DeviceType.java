// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.model.types;

public class DeviceType {
    private final String mNamespace, mType;
    private final int mVersion;

    public DeviceType(String namespace, String type, int version) {
        mNamespace = namespace;
        mType = type;
        mVersion = version;
    }

    public String getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return "urn:" + mNamespace + ":device:" + mType + ":" + mVersion;
    }
}
