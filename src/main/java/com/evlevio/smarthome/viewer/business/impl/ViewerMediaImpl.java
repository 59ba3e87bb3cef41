/*
 * Implements the viewer media API as a thin layer over the NativeMedia singleton. Most device
 * calls map the caller's cteId to a device id through DeviceIdMapper, while a few pass it on
 * unchanged. Asynchronous calls take a request id from the native call, wrap it with the caller's
 * callback in a RequestImpl, register that with NativeInternal, and return it as the Request2
 * handle. Decoded-frame reads depend on getStreamDesc having created decoders for the stream
 * handle, and closeStream frees them; a class-wide lock keeps these steps from overlapping.
 * Reverse local record listing pages through a whole day with AllRecordsCollector before
 * ReverseRecordsCollector trims the result.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.business.Request2;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewerMedia;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressListener;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;
import com.evlevio.smarthome.viewer.internal.util.ZJUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewerMediaImpl extends ZJViewerMedia {
    /**
     * Uses the base class's simple name, so logs from this class and from both collectors, which
     * read it as outer.tag, carry the base class name.
     */
    final String tag = ZJViewerMedia.class.getSimpleName();

    /**
     * Maps each stream handle to its native decoders. Entries are created or replaced in
     * getStreamDesc and removed in closeStream. Reads and writes happen under the class lock,
     * because the concurrent map alone would not make a lookup followed by native use atomic.
     */
    private Map<Integer, DecoderHandle> decoders = new ConcurrentHashMap<>();
    /**
     * Per stream handle, holds the yuvSize[0] value from the last decode call. It is passed back
     * as count on the next call, starts at 0 when no entry exists, and is removed by closeStream.
     */
    private Map<Integer, Integer> frameCounts = new ConcurrentHashMap<>();
    /**
     * Accumulates every page gathered by loadAllRecords. Each start makes a new list, which that
     * run's AllRecordsCollector appends to and reverses in place. Listeners receive this same
     * list, not a copy.
     */
    List<RecordBean> recordList = new ArrayList<>();
    /**
     * The collectors reach this same instance through outer.nativeMedia to request follow-up
     * pages.
     */
    NativeMedia nativeMedia = NativeMedia.getInstance();

    /**
     * Holds the two native decoder handles for one stream, as returned by initVideoDecoder and
     * initAudioDecoder. They must go back through the matching destroy calls.
     */
    class DecoderHandle {
        private long videoDecoder;
        private long audioDecoder;

        public long getAudioDecoder() {
            return audioDecoder;
        }

        public long getVideoDecoder() {
            return videoDecoder;
        }

        public void setAudioDecoder(long decoder) {
            this.audioDecoder = decoder;
        }

        public void setVideoDecoder(long decoder) {
            this.videoDecoder = decoder;
        }
    }

    @Override
    public int openCloudStream(String cteId, String path) {
        // The device id comes from DeviceIdMapper. A fixed 0 goes as the second native argument,
        // as in the other device calls here.
        return nativeMedia.openCloudStream(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, path);
    }

    @Override
    public int openCloudStreamPs(String cteId, String startTime, String role, String uri, String userId, String token) {
        // The cteId is passed unmapped here, unlike in openCloudStream.
        return nativeMedia.openCloudStreamPs(cteId, 0, startTime, role, uri, userId, token);
    }

    @Override
    public int openLiveStream(String cteId, int channel, int max) {
        return nativeMedia.openLiveStream(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), channel, 0, max);
    }

    @Override
    public int openLocalFileStream(String path) {
        return nativeMedia.openLocalFileStream(path);
    }

    @Override
    public int openMultiStream(String cteId, int channel, int max) {
        // Like openCloudStreamPs, this passes cteId unmapped.
        return nativeMedia.openMultiStream(cteId, channel, 0, max);
    }

    @Override
    public int openRecordStream(String cteId, String path) {
        return nativeMedia.openRecordStream(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, path);
    }

    @Override
    public Request2 outputCloudStreamPs(String filePath, String token, IDownloadProgressListener listener) {
        // Registering under the request id lets NativeInternal route native results to this
        // RequestImpl. Stream-type requests carry a download progress listener rather than a
        // result callback.
        int requestId = nativeMedia.outputCloudStreamPs(filePath, token);
        RequestImpl request = new RequestImpl(requestId, RequestImpl.TYPE_STREAM, listener);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public int pauseStream(int streamHandle) {
        return nativeMedia.pauseStream(streamHandle);
    }

    @Override
    public int playDownCloudStreamPs(String filePath, String headerFilePath, String token) {
        return nativeMedia.playDownCloudStreamPs(filePath, headerFilePath, token);
    }

    @Override
    public Request2 pushSoundFile(String cteId, String token, IResultCallback callback) {
        // Same request pattern as above, but with a result callback instead of a progress
        // listener.
        int requestId = nativeMedia.pushSoundFile(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), token);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public int resumeStream(int streamHandle) {
        return nativeMedia.resumeStream(streamHandle);
    }

    @Override
    public int seekCloudStreamPs(int streamHandle, int percent) {
        return nativeMedia.seekCloudStreamPs(streamHandle, percent);
    }

    @Override
    public boolean seekLocalFileStream(int streamHandle, int percent) {
        // A native return of 0 means success, and any other value becomes false.
        // startRecordLiveStream and stopRecordLiveStream follow the same rule.
        return nativeMedia.seekLocalFileStream(streamHandle, percent) == 0;
    }

    @Override
    public int seekStream(int streamHandle, String time) {
        return nativeMedia.seekStream(streamHandle, time);
    }

    @Override
    public int setMultiMediaParam(String cteId, MultiMediaParam param) {
        return nativeMedia.setMultiMediaParam(cteId, param);
    }

    @Override
    public int setPushAudioParam(AudioParamBean audioPushParamBean) {
        // A null bean is rejected with -1 before any native call.
        if (audioPushParamBean == null) {
            return -1;
        }

        return nativeMedia.setPushAudioParam(audioPushParamBean.getSampleRate(), audioPushParamBean.getChannel(),
                audioPushParamBean.getDepth(), audioPushParamBean.getEncType());
    }

    @Override
    public void setStreamSpeed(float speed) {
        // No stream handle is passed, so the speed is not tied to any one stream here.
        nativeMedia.setStreamSpeed(speed);

    }

    @Override
    public int startPushAudioStream(String cteId) {
        return nativeMedia.startPushAudioStream(DeviceIdMapper.getInstance().cteiToDeviceId(cteId));
    }

    @Override
    public boolean startRecordLiveStream(int streamHandle, String dstPath) {
        return nativeMedia.startRecordLiveStream(streamHandle, dstPath) == 0;
    }

    @Override
    public int stopPushAudioStream(int streamHandle) {
        return nativeMedia.stopPushAudioStream(streamHandle);
    }

    @Override
    public boolean stopRecordLiveStream(int streamHandle) {
        return nativeMedia.stopRecordLiveStream(streamHandle) == 0;
    }

    @Override
    public int writePushAudioFrame(short[] data, final int len) {
        // Null data or a non-positive length returns -1 without reaching native code.
        if (data == null || len <= 0) {
            return -1;
        }

        return nativeMedia.writePushAudioFrame(data, len);
    }

    @Override
    public Request2 collectLogFile(String cteId, String fileUrl, IResultCallback callback) {
        int requestId = nativeMedia.collectLogFile(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), fileUrl);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 downloadCloudImage(String cteId, String startDate, String endDate, IImageCloudCallback callback) {
        int requestId = nativeMedia.downloadCloudImage(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), startDate, endDate);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 downloadCloudRecord(String cteId, String filePath, String startDate, String endDate, IDownloadProgressListener listener) {
        int requestId = nativeMedia.downloadCloudRecord(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, filePath, startDate, endDate);
        RequestImpl request = new RequestImpl(requestId, RequestImpl.TYPE_STREAM, listener);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 downloadCloudStreamPs(String cteId, String startDate, String endDate, IDownloadProgressListener listener) {
        int requestId = nativeMedia.downloadCloudStreamPs(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), startDate, endDate);
        RequestImpl request = new RequestImpl(requestId, RequestImpl.TYPE_STREAM, listener);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 downloadLocalImage(String cteId, String dirPath, IImageLocalCallback callback) {
        int requestId = nativeMedia.downloadLocalImage(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, dirPath);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 downloadLocalRecord(String cteId, String filePath, String startTime, String endTime, IDownloadProgressListener listener) {
        int requestId = nativeMedia.downloadLocalRecord(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, filePath, startTime, endTime);
        RequestImpl request = new RequestImpl(requestId, RequestImpl.TYPE_STREAM, listener);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public int getAudioDecodedFrame(int streamHandle, short[] pcmBuffer) {
        // The lock is on the class object, not the instance. It is shared with getStreamDesc, the
        // video decode methods and closeStream, so a decoder cannot be destroyed between this
        // lookup and its native use.
        synchronized (ViewerMediaImpl.class) {
            DecoderHandle decodeHandle = decoders.get(streamHandle);
            // No entry exists until getStreamDesc has run for this handle, and none exists after
            // closeStream, so -1 is returned.
            if (decodeHandle == null) {
                return -1;
            }
            long decoder = decodeHandle.getAudioDecoder();
            return nativeMedia.getAudioDecodedFrameEx(streamHandle, decoder, pcmBuffer);
        }
    }

    @Override
    public int getAudioFrame(int streamHandle, byte[] buffer, int[] outLen) {
        // Returns the raw audio frame and needs no decoder, so it takes no lock.
        return nativeMedia.getAudioFrame(streamHandle, buffer, outLen);
    }

    @Override
    public Request2 getCloudEventCalender(String cteId, String month, IEventCalendarCallback callback) {
        int requestId = nativeMedia.getCloudEventCalender(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getCloudEventList(String cteId, String value, int maxItems, IEventListCallback callback) {
        int requestId = nativeMedia.getCloudEventList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), value, maxItems);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getCloudImageCalendar(String cteId, String month, IImageCalendarCallback callback) {
        int requestId = nativeMedia.getCloudImageCalendar(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getCloudImageList(String cteId, String day, IImageListCallback callback) {
        int requestId = nativeMedia.getCloudImageList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), day);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getCloudRecordCalendar(String cteId, String month, IRecordCalendarCallback callback) {
        int requestId = nativeMedia.getCloudRecordCalendar(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getCloudRecordList(String cteId, String time, IRecordListCallback callback) {
        int requestId = nativeMedia.getCloudRecordList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, time);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getLiveStreamImage(String cteId, PictureTypeEnum pictureTypeEnum, ILiveImageCallback callback) {
        // This fetches the singleton again instead of using nativeMedia and passes cteId unmapped.
        // pictureTypeEnum must be non-null, because intValue is called on it.
        int requestId = NativeMedia.getInstance().getLiveStreamImage(cteId, 0, pictureTypeEnum.intValue());
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public LocalFileInfo getLocalCloudPsInfo(String filePath) {
        return nativeMedia.getLocalCloudPsInfo(filePath);
    }

    @Override
    public Request2 getLocalEventCalender(String cteId, String month, IEventCalendarCallback callback) {
        int requestId = nativeMedia.getLocalEventCalender(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getLocalEventList(String cteId, String value, int maxItems, IEventListCallback callback) {
        int requestId = nativeMedia.getLocalEventList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), value, maxItems);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public LocalFileInfo getLocalFileInfo(String filePath) {
        return nativeMedia.getLocalFileInfo(filePath);
    }

    @Override
    public Request2 getLocalImageCalendar(String cteId, String month, IImageCalendarCallback callback) {
        int requestId = nativeMedia.getLocalImageCalendar(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getLocalImageList(String cteId, SnapTypeEnum snapTypeEnum, String day, int maxItems, IImageListCallback callback) {
        // snapTypeEnum must be non-null, because intValue is called on it.
        int requestId = nativeMedia.getLocalImageList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0,
                snapTypeEnum.intValue(), day, maxItems);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getLocalRecordCalendar(String cteId, String month, IRecordCalendarCallback callback) {
        int requestId = nativeMedia.getLocalRecordCalendar(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, month);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public Request2 getLocalRecordList(String cteId, String time, int maxItems, IRecordListCallback callback) {
        int requestId = nativeMedia.getLocalRecordList(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, time, maxItems);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public void getLocalRecordListReverse(String cteId, final String time, int maxItems, final IRecordListCallback callback) {
        ZJLog.i(tag, "getLocalRecordListReverse CTEI:" + cteId + ",time:" + time + ",pageNum:" + maxItems);
        // Returns nothing, since the result arrives only after every page of the day has loaded.
        // loadAllRecords collects the day's records newest-first, and ReverseRecordsCollector
        // keeps the record spanning time plus older ones up to maxItems in total.
        loadAllRecords(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), time, new ReverseRecordsCollector(this, callback, time, maxItems));
    }

    /**
     * Connects AllRecordsCollector to the final consumer. It receives the shared recordList
     * itself, already reversed.
     */
    interface RecordsCallback {
        void onRecords(List<RecordBean> recordBeanList);
    }

    @Override
    public Request2 getLocalRecordTimeLineIcons(String cteId, String month, String[] days, IResultCallback callback) {
        int requestId = nativeMedia.getLocalRecordTimeLineIcons(DeviceIdMapper.getInstance().cteiToDeviceId(cteId), 0, month, days);
        RequestImpl request = new RequestImpl(requestId, callback);
        NativeInternal.getInstance().putCallback(requestId, request);
        return request;
    }

    @Override
    public StreamDescBean getStreamDesc(int streamHandle) {
        // The native call fills this bean. Its video and audio parameter objects must be non-null
        // afterwards, or the decoder setup below throws.
        StreamDescBean streamDescBean = new StreamDescBean();

        nativeMedia.getStreamDesc(streamHandle, streamDescBean);
        // Each call builds a fresh decoder pair from the stream's encode types. That is why an
        // older pair for the same handle is freed below.
        long videoDecoder = nativeMedia.initVideoDecoder(streamDescBean.getVideoParam().getEncodeType());
        long audioDecoder = nativeMedia.initAudioDecoder(streamDescBean.getAudioParam().getEncType());

        DecoderHandle decodeHandle = new DecoderHandle();
        decodeHandle.setVideoDecoder(videoDecoder);
        decodeHandle.setAudioDecoder(audioDecoder);
        // Replaces any earlier entry for the same handle and frees its decoders.
        synchronized (ViewerMediaImpl.class) {
            DecoderHandle old = decoders.put(streamHandle, decodeHandle);
            if (old != null) {
                nativeMedia.destroyVideoDecoder(old.getVideoDecoder());
                nativeMedia.destroyAudioDecoder(old.getAudioDecoder());
            }
        }

        // Callers must run this before the decoded-frame methods, which otherwise return -1 for
        // the handle.
        return streamDescBean;
    }

    @Override
    public int getVideoDecodedFrameSpeed(int streamHandle, byte[] yuv, byte[] yuv2, byte[] yuv3, int[] yuvSize, int[] yuvSize3, int nType) {
        synchronized (ViewerMediaImpl.class) {
            DecoderHandle decoderHandle = decoders.get(streamHandle);
            if (decoderHandle == null) {
                return -1;
            }

            long decoder = decoderHandle.getVideoDecoder();
            // Example: on the first call the count is 0. If native writes N into yuvSize[0], N is
            // stored and passed as count on the next call for this handle.
            Integer count = frameCounts.get(streamHandle);
            count = count == null ? 0 : count;

            int ret = nativeMedia.getVideoDecodedFrameSpeed(streamHandle, decoder, yuv, yuv2, yuv3, count, yuvSize, yuvSize3, nType);
            // yuvSize must have at least one element, or this read throws after the native call
            // has already run.
            frameCounts.put(streamHandle, yuvSize[0]);
            return ret;
        }
    }

    /**
     * Same flow as getVideoDecodedFrameSpeed above, but calls the native decode that takes no
     * nType.
     */
    @Override
    public int getVideoDecodedFrame(int streamHandle, byte[] yuv, byte[] yuv2, byte[] yuv3,
                                    int[] yuvSize, int[] yuvSize3) {
        synchronized (ViewerMediaImpl.class) {
            DecoderHandle decoderHandle = decoders.get(streamHandle);
            if (decoderHandle == null) {
                return -1;
            }

            long decoder = decoderHandle.getVideoDecoder();
            Integer count = frameCounts.get(streamHandle);
            count = count == null ? 0 : count;
            int ret = nativeMedia.getVideoDecodedFrame(streamHandle, decoder,
                    yuv, yuv2, yuv3,
                    count,
                    yuvSize, yuvSize3);
            // Stores the value native wrote, so the next call for this handle passes it back,
            // exactly as in getVideoDecodedFrameSpeed.
            frameCounts.put(streamHandle, yuvSize[0]);
            return ret;
        }
    }

    @Override
    public int getVideoFrame(int streamHandle, byte[] videoData, int[] outLen) {
        // Returns the raw video frame, with no decoder lookup and no lock.
        return nativeMedia.getVideoFrame(streamHandle, videoData, outLen);
    }


    @Override
    public void closeStream(int streamHandle) {
        synchronized (ViewerMediaImpl.class) {
            // Runs under the same lock as the decode methods, so any decode already using this
            // handle's decoders finishes before they are destroyed.
            nativeMedia.closeStream(streamHandle);

            frameCounts.remove(streamHandle);
            // The entry is removed only after both native decoders are destroyed. Closing a handle
            // that has no decoders still closes the native stream and clears its count.
            DecoderHandle decodeHandle = decoders.get(streamHandle);
            if (decodeHandle != null) {
                nativeMedia.destroyVideoDecoder(decodeHandle.getVideoDecoder());
                nativeMedia.destroyAudioDecoder(decodeHandle.getAudioDecoder());
                decoders.remove(streamHandle);
            }
        }
    }

    @Override
    protected void release() {
        // Tears down the native layer that prepare set up.
        nativeMedia.destroy();
    }

    @Override
    protected void prepare() {
        // Sets up the native layer that the calls above go through.
        nativeMedia.init();
    }

    private void loadAllRecords(final String deviceId, final String time, final RecordsCallback listener) {
        // A new list is made before the collector is built, because AllRecordsCollector copies
        // this reference in its constructor. A later run therefore never appends to an earlier
        // run's list.
        recordList = new ArrayList<>();
        // Zeroes the time of day, so a time such as "yyyy-MM-dd 14:30:00" becomes "yyyy-MM-dd
        // 00:00:00". Paging then starts at the start of that day.
        final String dayStart = ZJUtil.dateString2dateString(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd 00:00:00");
        // The day alone is what the collector compares with the date part of each full page's last
        // end time, to decide whether to fetch another page.
        final String date = ZJUtil.dateString2dateString(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        // The page size of 60 matches the collector's check that treats a page shorter than 60 as
        // the last one. Changing one without the other would change when paging stops.
        int requestId = nativeMedia.getLocalRecordList(deviceId, 0, dayStart, 60);

        RequestImpl request = new RequestImpl(requestId, new AllRecordsCollector(this, listener, date, deviceId));
        NativeInternal.getInstance().putCallback(requestId, request);
    }
}
