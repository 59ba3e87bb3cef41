// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// The state of one AVTransport instance: its media, position and transport state.
package org.teleal.cling.support.model;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.lastchange.LastChange;

public class AVTransport {
    private final UnsignedIntegerFourBytes mInstanceId;
    private final LastChange mLastChange;
    private volatile MediaInfo mMediaInfo = new MediaInfo();
    private volatile PositionInfo mPositionInfo = new PositionInfo();
    private volatile TransportInfo mTransportInfo = new TransportInfo(TransportState.NO_MEDIA_PRESENT);

    public AVTransport(UnsignedIntegerFourBytes instanceId, LastChange lastChange) {
        mInstanceId = instanceId;
        mLastChange = lastChange;
    }

    public UnsignedIntegerFourBytes getInstanceId() {
        return mInstanceId;
    }

    public LastChange getLastChange() {
        return mLastChange;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    public PositionInfo getPositionInfo() {
        return mPositionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        mPositionInfo = positionInfo;
    }

    public TransportInfo getTransportInfo() {
        return mTransportInfo;
    }

    public void setTransportInfo(TransportInfo transportInfo) {
        mTransportInfo = transportInfo;
    }
}
