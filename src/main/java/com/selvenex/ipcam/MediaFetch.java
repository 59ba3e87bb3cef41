/*
 * Abstract base of a camera session. Subclasses implement the device, stream, playback and control
 * operations. This class keeps the handler, connection info, view and MediaHandle that those
 * operations share, and posts status codes to the caller. Each constructor binds the session to
 * one kind of view and builds the MediaHandle on it, so exactly one of mSurfaceView and
 * mTextureView is set. The setters only store the encryption and search callbacks; nothing in this
 * class calls them. Messages are queued on the handler, so the caller receives them on the
 * handler's thread.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;

import com.selvenex.ipcam.imp.AVPlayer;
import com.selvenex.ipcam.imp.MediaHandle;

/**
 * A camera session of the P2P SDK: connects to a device, fetches its live or recorded stream into
 * a player on the given view, and reports to the caller's handler: 1 play started, 3 info text,
 * 4 error text, 20 connected, 21 connect failed (and the codes the session adds).
 */
public abstract class MediaFetch {
    /**
     * These are the what codes of the messages; the caller's handler matches on these numbers, so
     * changing one breaks its handling without any error.
     */
    public static final int MSG_START_PLAY = 1;
    public static final int MSG_INFO = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_CONNECT_FAILED = 21;

    /** Told once when the stream turns out to be encrypted. */
    public static abstract class encryptCallback {
        public abstract void onVideoEncrypted();
    }

    /**
     * Receives a recorded-video search result as one string.
     */
    public interface vodSearchCallback {
        void onVODSearchData(String data);
    }

    public interface vodDownloadCallback {
        void onVODDownloadData(int size);
    }

    public interface sdCardInfoCallback {
        void onSDCardInfo(String data);
    }

    /**
     * Every send method uses this handler; if it is null, they throw NullPointerException.
     */
    protected Handler handler;
    /**
     * Held by reference, so later changes to the caller's VideoInfo reach the session.
     */
    protected VideoInfo vi;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected AVPlayer avPlayer;
    protected SurfaceView mSurfaceView;
    protected TextureView mTextureView;
    /**
     * The constructor builds it on whichever view was passed.
     */
    protected MediaHandle mediaHandle;
    protected encryptCallback mEncryptCallback;
    protected vodSearchCallback mVodSearchCallback;
    protected Thread mVodDownloadThread;

    /**
     * Binds the session to a SurfaceView; mTextureView stays null.
     */
    public MediaFetch(Handler handler, SurfaceView surfaceView, VideoInfo vi) {
        this.handler = handler;
        this.mSurfaceView = surfaceView;
        this.vi = vi;
        this.mediaHandle = new MediaHandle(surfaceView);
    }

    /**
     * Same for a TextureView; mSurfaceView stays null.
     */
    public MediaFetch(Handler handler, TextureView textureView, VideoInfo vi) {
        this.handler = handler;
        this.mTextureView = textureView;
        this.vi = vi;
        this.mediaHandle = new MediaHandle(textureView);
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setEncryptCallback(encryptCallback callback) {
        this.mEncryptCallback = callback;
    }

    public void setVodSearchCallback(vodSearchCallback callback) {
        this.mVodSearchCallback = callback;
    }

    /** A text for the caller: an error (4) or an information (3). */
    public void sendMessage(boolean error, String text) {
        // The text goes in msg.obj, so the receiver reads it by casting obj to String; for
        // example, sendMessage(true, t) posts what 4 with obj t.
        handler.sendMessage(handler.obtainMessage(error ? MSG_ERROR : MSG_INFO, text));
    }

    public void sendConnectError() {
        // No payload: obj is null, so receivers must not read it.
        handler.sendMessage(handler.obtainMessage(MSG_CONNECT_FAILED, null));
    }

    public void sendStartPlay() {
        handler.sendMessage(handler.obtainMessage(MSG_START_PLAY, null));
    }

    /**
     * Device operations are left to subclasses, which define what their int and long results mean.
     */
    public abstract int preGo(int index);
    public abstract int preSet(int index);
    public abstract int ptzGo(int direction);
    public abstract void close();
    public abstract void sendTalkData(byte[] data);
    public abstract int startAudio();
    public abstract int endAudio();
    public abstract int startTalk();
    public abstract int endTalk();
    public abstract void snap();
    public abstract void snap(String filename);
    public abstract int getSumSize();
    public abstract int setCameraDirection(int type);
    public abstract int getCameraDirection();
    public abstract void light(boolean on);
    public abstract void aircondition(boolean on);
    public abstract void curtain(int operate);
    public abstract int opencamera();
    public abstract int closecamera();
    public abstract int setwifi(String ssid, String pwd, int encryption, int WEPKeyIndex, int channel, int noticeMinute);
    public abstract int startRecord(String filename);
    public abstract int stopRecord();
    public abstract int getWifiList();
    public abstract String getWifiInfoDatas();
    public abstract int VODSearch(short iType, String strStartTime, String strEndTime, short sPageNo, short sRecNumByCurPage);
    public abstract String getVODSearchData();
    /**
     * VODStopDownload and VODDownloadData take a long download handle, the same type that this
     * method returns.
     */
    public abstract long VODStartDownload(String strPlaybackDataFileName,int iPreCacheFrameCount, String localFileName, vodDownloadCallback callback);
    public abstract long VODStartDownload(String strPlaybackDataFileName,int iPreCacheFrameCount, String localFileName);
    public abstract int VODStopDownload(long iDownloadHandle);
    public abstract byte[] VODDownloadData(long iDownloadHandle);
    public abstract int VODStartPlayRecord(String filename);
    public abstract int VODPauseResumePlayRecord(int ctrl);
    /**
     * Overloaded by double and int, so a call with an int literal binds to the int version, while
     * a double or float argument binds to the double one.
     */
    public abstract int VODSeekPlayRecord(double frameseq);
    public abstract int VODSeekPlayRecord(int offset);
    public abstract int VODStopPlayRecord();
    public abstract int VODGetRecordTotalTime();
    public abstract int VODGetCurrentTimestamp();
    public abstract int ModifyPassword(String password);
    public abstract int GetModifyPasswordResult();
    public abstract long opencamerabyddns(String strServerAddr, String strDDNSName, String strServerUserName, String strServerPassword, int iVideoStreamType,int camerachannel);
    public abstract long opencamerabyDistribute(String strServerAddr, String strDDNSName, String strServerUserName, String strServerPassword,int camerachannel);
    public abstract int GetSDCardInfo(sdCardInfoCallback callback);
    public abstract int QueryRecordStatus();
    public abstract String GetRecordStatus();
    public abstract int StartRealPlay(int iStreamType);
    public abstract int StopRealPlay();
    public abstract int QueryCameraStatus();
    public abstract int setRecordState(int enable);
    public abstract int setAlarmStatus(int enable);
    public abstract int setCameraOSD(String enable);
    public abstract int SetAlarmNoticeEmail(String Email);
    public abstract int SetAlarmSensitivity(int iMotionFrameLimit, int iMotionSensitiveStrength);
    public abstract int openRealStream(int streamType);
    public abstract int closeRealStream();
    public abstract byte[] getVideoData();
}
