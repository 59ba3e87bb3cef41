/*
 * JNI bindings for media through one lazily created instance. They open live, multi-channel,
 * local, cloud and recorded streams, pull raw or decoded frames, push talk audio, record, browse
 * local and cloud files, and run downloads. Streams are addressed by an int streamHandle and
 * decoders by a long handle. RequestImpl.cancel uses closeStream and the two image-download
 * cancels with its handle.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;

/**
 * 播放控制类
 *
 */
public final class NativeMedia {

    public static synchronized NativeMedia getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeMedia INSTANCE = new NativeMedia();
    }

    private NativeMedia() {
    }

    //region 流管理
    public native int init();
    public native int destroy();
    /**
     * Decoder handles are longs. They are passed to the decoded-frame calls and freed with the
     * matching destroy call.
     */
    public native long initVideoDecoder(int videoType);
    public native long initAudioDecoder(int audioType);
    public native void setStreamSpeed(float speed);
    public native int destroyVideoDecoder(long decoderHandle);
    public native int destroyAudioDecoder(long decoderHandle);
    public native int openLiveStream(String deviceId, int channelId, int streamType, int isP2P);
    public native int openMultiStream(String igdId, int multiChannel, int multiStyle, int isP2P);
    public native int openLocalFileStream(String recordPath);
    public native int openCloudStream(String deviceId, int channelId, String time);
    public native int openCloudStreamPs(String deviceId, int channelId, String bucketName, String accessKey, String privateKey, String secretKey, String time);
    public native int openRecordStream(String deviceId, int channelId, String streamAddress);
    public native int closeStream(int streamHandle);
    public native int pauseStream(int streamHandle);
    public native int resumeStream(int streamHandle);
    public native int getStreamDesc(int streamHandle, StreamDescBean desc);
    /**
     * seekStream takes a time string, while seekLocalFileStream and seekCloudStreamPs take whole
     * seconds.
     */
    public native int seekStream(int streamHandle, String seekTime);
    /**
     * Raw frames are written into the caller's byte array, and extra values into the int array.
     */
    public native int getVideoFrame(int streamHandle, byte[] frame, int[] param);
    public native int getAudioFrame(int streamHandle, byte[] frame, int[] param);
    /**
     * Decoded video is written into separate y, u and v arrays of bufferLength, with width and
     * height written into int arrays. The Speed variant adds a speed argument.
     */
    public native int getVideoDecodedFrame(int streamHandle, long decoderHandle, byte[] y, byte[] u, byte[] v, int bufferLength, int[] width, int[] height);
    public native int getVideoDecodedFrameSpeed(int streamHandle, long decoderHandle, byte[] y, byte[] u, byte[] v, int bufferLength, int[] width, int[] height, int speed);
    /**
     * Decoded audio is written into a short array as 16-bit samples.
     */
    public native int getAudioDecodedFrameEx(int streamHandle,long decoderHandle, short[] audio);
    //endregion

    //region 推流管理
    public native int setPushAudioParam(int type, int sampleRate, int channel, int sampleBits);
    public native int startPushAudioStream(String deviceId);
    public native int writePushAudioFrame(short[] pcm, int size);
    public native int stopPushAudioStream(int streamHandle);
    //endregion

    //region 存储管理
    public native int startRecordLiveStream(int streamHandle, String savePath);
    public native int stopRecordLiveStream(int streamHandle);
    public native int getLiveStreamImage(final String deviceId, int camera, int copy);

    /**
     * List calls take a day plus a page index or page size, while the calendar calls take a month.
     */
    public native int getLocalRecordList(String dir, int type, String day, int pageIndex);
    public native int getLocalImageList(String dir, int type, int groupBy, String day, int pageSize);
    public native int getLocalEventList(String dir, String day, int pageIndex);
    /**
     * Icon strings are written into the caller's String array.
     */
    public native int getLocalRecordTimeLineIcons(String recordPath, int count, String startTime, String[] icons);

    public native int getLocalRecordCalendar(String dir, int type, String month);
    public native int getLocalImageCalendar(String dir, int type, String month);
    public native int getLocalEventCalender(String dir, String month);

    /**
     * These two return a LocalFileInfo object directly rather than an int.
     */
    public native LocalFileInfo getLocalFileInfo(String filePath);
    public native LocalFileInfo getLocalCloudPsInfo(String filePath);
    //endregion

    // region 云存储
    public native int getCloudRecordList(String deviceId, int cloudType, String day);
    public native int getCloudImageList(String deviceId, String day);
    public native int getCloudEventList(String deviceId, String day, int pageIndex);

    public native int getCloudRecordCalendar(final String deviceId, int type, String month);
    public native int getCloudImageCalendar(final String deviceId, String month);
    public native int getCloudEventCalender(final String deviceId, String month);
    // endregion

    // region 文件下载/上传
    public native int downloadLocalImage(String dir, int camera, String urlPath);
    public native int cancelDownloadLocalImage(int streamHandle);
    public native int downloadCloudImage(String deviceId, String ticket, String urlPath);
    public native int cancelDownloadCloudImage(int streamHandle);
    public native int downloadLocalRecord(String dir, int camera, String startTime, String endTime, String urlPath);
    public native int downloadCloudRecord(String deviceId, int cloudType, String startTime, String endTime, String urlPath);
    public native int outputCloudStreamPs(String filePath, String urlPath);
    public native int downloadCloudStreamPs(String startTime, String endTime, String urlPath);
    public native int seekCloudStreamPs(int streamHandle, int second);
    public native int pushSoundFile(String deviceId, String filePath);
    public native int collectLogFile(String deviceId, String urlPath);
    public native int playDownCloudStreamPs(String startTime, String endTime, String filePath);
    // endregion

    public native int setMultiMediaParam(String deviceId, MultiMediaParam multiMediaParam);
    public native int seekLocalFileStream(int streamHandle, int second);
}
