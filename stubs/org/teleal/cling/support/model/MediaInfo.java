// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.model;

public class MediaInfo {
    private final String mCurrentURI;
    private final String mCurrentURIMetaData;

    public MediaInfo() {
        this("", "");
    }

    public MediaInfo(String currentURI, String currentURIMetaData) {
        mCurrentURI = currentURI;
        mCurrentURIMetaData = currentURIMetaData;
    }

    public String getCurrentURI() {
        return mCurrentURI;
    }

    public String getCurrentURIMetaData() {
        return mCurrentURIMetaData;
    }
}
