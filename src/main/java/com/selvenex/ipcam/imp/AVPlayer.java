package com.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.media.AudioTrack;

/**
 * A player of a session's stream: pushed video (0) and audio (1) frames are shown and heard;
 * it can take a snapshot and record to a file.
 */
public abstract class AVPlayer {
    protected volatile boolean isRun;
    protected AudioTrack mAudioTrack;
    protected MediaHandle mediaHandle;
    protected SpsPps mSpsPps = new SpsPps();
    protected MediaRecorder mMediaRecorder;

    public abstract void push(int dataType, int frameType, byte[] data, long timeStamp);

    public abstract void close();

    public abstract Bitmap snapShot();

    public abstract int startRecord(String path, boolean audio);

    public abstract int stopRecord();

    public abstract int startAudio();

    public abstract int endAudio();
}
