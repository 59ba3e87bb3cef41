package com.selvenex.ipcam.imp;

/** A frame waiting for a decoder or the recorder: type 0 video, 1 audio; time in ms. */
public class FrameData {
    public int mType;
    public long mTimestamp;
    public byte[] mData;

    public FrameData(int type, long timestamp, byte[] data) {
        this.mType = type;
        this.mTimestamp = timestamp;
        this.mData = data;
    }
}
