// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
package org.teleal.cling.support.model;

public class PositionInfo {
    private final long mTrack;
    private final String mTrackMetaData;
    private final String mTrackURI;

    public PositionInfo() {
        this(0, "", "");
    }

    public PositionInfo(long track, String trackMetaData, String trackURI) {
        mTrack = track;
        mTrackMetaData = trackMetaData;
        mTrackURI = trackURI;
    }

    public long getTrack() {
        return mTrack;
    }

    public String getTrackMetaData() {
        return mTrackMetaData;
    }

    public String getTrackURI() {
        return mTrackURI;
    }
}
