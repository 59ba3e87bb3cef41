// Stand-in for the camera SDKs' native layer (the kjijkffmpeg/business/thirdparty/ffmpeg
// libraries): the camera device and its P2P link, which can't be had. stubs/native/camera_sdk.c binds
// every native method of the SDK classes to the static method here of the same name (class_method),
// with the object first for instance methods. The device is a plain stand-in: one camera, found once
// signed in; its streams give a moving test picture (YUV 4:2:0, 160x90) and report "created" through
// NativeInternal's callbacks, as the native client does; snapshots are JPEGs of that picture; talk
// counts the audio it hears; recordings list two clips a day; PTZ and settings are kept. Calls that
// the jobs don't make answer 0 (success) or null.
package com.evlevio.smarthome.viewer.business.impl;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GrpMemDeviceBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NativeStandIn {
    public static final String DEVICE_ID = "standin-device-1";
    public static final String DEVICE_CTEI = "CTEI-STANDIN-1";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final AtomicInteger ids = new AtomicInteger(1000);
    static volatile String userId = "";
    static volatile String userToken = "";
    /** Open streams: handle to what they show ("" live, else a recording or a time). */
    static final Map<Integer, String> streams = new ConcurrentHashMap<>();
    static final Map<Integer, Integer> frameNo = new ConcurrentHashMap<>();
    static volatile String pushing;
    /** Audio samples heard through talk, and the device's PTZ position and settings. */
    public static volatile long talkFrames;
    public static volatile int pan;
    public static volatile int tilt;
    public static final Map<String, String> settings = new ConcurrentHashMap<>();

    private NativeStandIn() {
    }

    private static int nextId() {
        return ids.incrementAndGet();
    }

    /**
     * Calls NativeInternal's callback a moment later from another thread, as the native side does;
     * the task id goes first when the callback takes one.
     */
    private static int later(final int task, final String name, final Class<?>[] types, final Object... rest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20);
                    Object[] args = new Object[types.length];
                    int i = 0;
                    if (rest.length < types.length) args[i++] = task;
                    for (Object o : rest) args[i++] = o;
                    Method m = NativeInternal.class.getDeclaredMethod(name, types);
                    m.setAccessible(true);
                    m.invoke(NativeInternal.getInstance(), args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "native-standin").start();
        return task;
    }

    private static int result(int errcode) {
        return later(nextId(), "onCommonResult", new Class[]{int.class, int.class}, errcode);
    }

    private static int openStream(String deviceId, String what) {
        if (!DEVICE_ID.equals(deviceId) && !DEVICE_CTEI.equals(deviceId)) return -1;
        int handle = nextId();
        streams.put(handle, what == null ? "" : what);
        frameNo.put(handle, 0);
        later(handle, "onMediaStreamState", new Class[]{int.class, int.class, int.class}, 1, 0);
        return handle;
    }

    private static int state(int handle, int vodType) {
        if (!streams.containsKey(handle)) return -1;
        later(handle, "onMediaStreamState", new Class[]{int.class, int.class, int.class}, vodType, 0);
        return 0;
    }

    /** The next picture of the stream: grey with a white bar moving right. */
    private static int frame(int handle, byte[] y, byte[] u, byte[] v, int[] width, int[] height) {
        Integer n = frameNo.get(handle);
        if (n == null) return -1;
        frameNo.put(handle, n + 1);
        int w = 160, h = 90, bar = (n * 8) % w;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) y[j * w + i] = (byte) (i >= bar && i < bar + 16 ? 235 : 80);
        }
        for (int k = 0; k < w * h / 4; k++) {
            u[k] = (byte) 128;
            v[k] = (byte) 128;
        }
        width[0] = w;
        height[0] = h;
        return 0;
    }

    private static byte[] snapshot() {
        Bitmap bmp = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static List<RecordBean> records(String day) {
        List<RecordBean> list = new ArrayList<>();
        String date = day == null ? "" : day.length() > 10 ? day.substring(0, 10) : day;
        for (String[] t : new String[][]{{"08:00:00", "08:05:00"}, {"12:00:00", "12:05:00"}}) {
            RecordBean r = new RecordBean();
            r.setRecordName(date + " " + t[0]);
            r.setStartTime(date + " " + t[0]);
            r.setEndTime(date + " " + t[1]);
            list.add(r);
        }
        return list;
    }

    static int AudioDevice_destroy(Object self) {
        return 0;
    }

    static int AudioDevice_start(Object self, boolean sound, boolean mic) {
        return 0;
    }

    static int AudioDevice_stop(Object self) {
        return 0;
    }

    static int AudioDevice_init(Object self) {
        return 0;
    }

    static int AudioDevice_putPlayData2(Object self, short[] buffer, int length) {
        return 0;
    }

    static int AudioDevice_getAecData2(Object self, short[] buffer, int length) {
        return 0;
    }

    static int AudioDevice_startPlay(Object self) {
        return 0;
    }

    static int AudioDevice_stopPlay(Object self) {
        return 0;
    }

    static int AudioDevice_startRecord(Object self) {
        return 0;
    }

    static int AudioDevice_stopRecord(Object self) {
        return 0;
    }

    static int NativeClient_init(Object self, String tag, String version) {
        return 0;
    }

    static int NativeClient_setOSType(Object self, int osType) {
        return 0;
    }

    static int NativeClient_setNetWorkType(Object self, int netType) {
        return 0;
    }

    static int NativeClient_setDebugMode(Object self, boolean debug) {
        return 0;
    }

    static int NativeClient_destroy(Object self) {
        return 0;
    }

    static int NativeClient_setAuthInfo(Object self, String authId, String authToken) {
        return 0;
    }

    static int NativeClient_setSignAddress(Object self, String address) {
        return 0;
    }

    static int NativeClient_setAppVersion(Object self, String version) {
        return 0;
    }

    static int NativeClient_start(Object self) {
        return 0;
    }

    static String NativeClient_stampToDate(Object self, long millSeconds) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(millSeconds));
    }

    static long NativeClient_dateToStamp(Object self, String date) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static int NativeClient_getLocalCacheSize(Object self) {
        return later(0, "onGetDiskCacheSize", new Class[]{int.class, int.class}, 0);
    }

    static int NativeClient_cleanLocalCache(Object self, int fileType) {
        return 0;
    }

    static void NativeClient_parseTime(Object self, String timeText, com.evlevio.smarthome.viewer.bean.config.TimeBean time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(TIME, Locale.US).parse(timeText));
        } catch (Exception e) {
            return;
        }
        time.year = c.get(Calendar.YEAR);
        time.month = c.get(Calendar.MONTH) + 1;
        time.day = c.get(Calendar.DAY_OF_MONTH);
        time.hour = c.get(Calendar.HOUR_OF_DAY);
        time.minute = c.get(Calendar.MINUTE);
        time.second = c.get(Calendar.SECOND);
    }

    static int NativeClient_writeLog(String text) {
        return 0;
    }

    static int NativeCommand_init(Object self) {
        return 0;
    }

    static int NativeCommand_destroy(Object self) {
        return 0;
    }

    static int NativeCommand_startCtrlPtz(Object self, String deviceId, int ctrlType, int times, int speed) {
        if (ctrlType == 1) tilt++; else if (ctrlType == 2) tilt--; else if (ctrlType == 3) pan--; else if (ctrlType == 4) pan++;
        return result(0);
    }

    static int NativeCommand_stopCtrlPtz(Object self, String deviceId) {
        return result(0);
    }

    static int NativeCommand_ctrlPtzToPresetPoint(Object self, String deviceId, int point) {
        settings.put("preset", String.valueOf(point));
        return result(0);
    }

    static int NativeCommand_ctrlPtzToCruise(Object self, String deviceId, int open) {
        settings.put("cruise", String.valueOf(open));
        return result(0);
    }

    static int NativeCommand_getWiFiList(Object self, String deviceId) {
        int task = nextId();
        WiFiBean wifi = new WiFiBean();
        wifi.setWifiSSID("home-wifi");
        wifi.setSignalStrength(80);
        wifi.setConnectFlag(2);
        later(task, "onGetWiFiList", new Class[]{int.class, List.class, int.class}, Collections.singletonList(wifi), 0);
        return task;
    }

    static int NativeCommand_setMaxSessionCount(Object self, String deviceId, int count) {
        settings.put("maxSession", String.valueOf(count));
        return result(0);
    }

    static int NativeDevice_init(Object self) {
        return 0;
    }

    static int NativeDevice_destroy(Object self) {
        return 0;
    }

    static java.util.List NativeDevice_getGroupList(Object self) {
        List<GroupBean> groups = new ArrayList<>();
        if (userId.isEmpty()) return groups;
        GrpMemDeviceBean device = new GrpMemDeviceBean();
        device.setDeviceId(DEVICE_ID);
        device.setLicense(DEVICE_CTEI);
        GroupBean group = new GroupBean();
        group.setGroupId("group-1");
        group.setGroupName("home");
        group.setOwnerId(userId);
        group.setDeviceList(Collections.singletonList(device));
        group.setDeviceNum(1);
        groups.add(group);
        return groups;
    }

    static int NativeMedia_init(Object self) {
        return 0;
    }

    static int NativeMedia_destroy(Object self) {
        return 0;
    }

    static long NativeMedia_initVideoDecoder(Object self, int videoType) {
        return nextId();
    }

    static long NativeMedia_initAudioDecoder(Object self, int audioType) {
        return nextId();
    }

    static void NativeMedia_setStreamSpeed(Object self, float speed) {
    }

    static int NativeMedia_destroyVideoDecoder(Object self, long decoderHandle) {
        return 0;
    }

    static int NativeMedia_destroyAudioDecoder(Object self, long decoderHandle) {
        return 0;
    }

    static int NativeMedia_openLiveStream(Object self, String deviceId, int channelId, int streamType, int isP2P) {
        return openStream(deviceId, null);
    }

    static int NativeMedia_openMultiStream(Object self, String igdId, int multiChannel, int multiStyle, int isP2P) {
        return openStream(igdId, null);
    }

    static int NativeMedia_openLocalFileStream(Object self, String recordPath) {
        return openStream(DEVICE_ID, recordPath);
    }

    static int NativeMedia_openCloudStream(Object self, String deviceId, int channelId, String time) {
        return openStream(deviceId, time);
    }

    static int NativeMedia_openCloudStreamPs(Object self, String deviceId, int channelId, String bucketName, String accessKey, String privateKey, String secretKey, String time) {
        return openStream(deviceId, time);
    }

    static int NativeMedia_openRecordStream(Object self, String deviceId, int channelId, String streamAddress) {
        return openStream(deviceId, streamAddress);
    }

    static int NativeMedia_closeStream(Object self, int streamHandle) {
        streams.remove(streamHandle);
        return 0;
    }

    static int NativeMedia_pauseStream(Object self, int streamHandle) {
        return state(streamHandle, 2);
    }

    static int NativeMedia_resumeStream(Object self, int streamHandle) {
        return state(streamHandle, 3);
    }

    static int NativeMedia_getStreamDesc(Object self, int streamHandle, com.evlevio.smarthome.viewer.bean.config.StreamDescBean desc) {
        if (!streams.containsKey(streamHandle)) return -1;
        com.evlevio.smarthome.viewer.bean.config.VideoParamBean video = new com.evlevio.smarthome.viewer.bean.config.VideoParamBean();
        video.setEncodeType(1);
        video.setFrameRate(10);
        desc.setVideoParam(video);
        desc.setAudioParam(new com.evlevio.smarthome.viewer.bean.config.AudioParamBean());
        return 0;
    }

    static int NativeMedia_seekStream(Object self, int streamHandle, String seekTime) {
        return state(streamHandle, 9);
    }

    static int NativeMedia_getVideoFrame(Object self, int streamHandle, byte[] frame, int[] param) {
        return 0;
    }

    static int NativeMedia_getAudioFrame(Object self, int streamHandle, byte[] frame, int[] param) {
        return 0;
    }

    static int NativeMedia_getVideoDecodedFrame(Object self, int streamHandle, long decoderHandle, byte[] y, byte[] u, byte[] v, int bufferLength, int[] width, int[] height) {
        return frame(streamHandle, y, u, v, width, height);
    }

    static int NativeMedia_getVideoDecodedFrameSpeed(Object self, int streamHandle, long decoderHandle, byte[] y, byte[] u, byte[] v, int bufferLength, int[] width, int[] height, int speed) {
        return frame(streamHandle, y, u, v, width, height);
    }

    static int NativeMedia_getAudioDecodedFrameEx(Object self, int streamHandle, long decoderHandle, short[] audio) {
        return 0;
    }

    static int NativeMedia_setPushAudioParam(Object self, int type, int sampleRate, int channel, int sampleBits) {
        return 0;
    }

    static int NativeMedia_startPushAudioStream(Object self, String deviceId) {
        pushing = deviceId;
        return nextId();
    }

    static int NativeMedia_writePushAudioFrame(Object self, short[] pcm, int size) {
        if (pushing == null) return -1;
        talkFrames += size;
        return size;
    }

    static int NativeMedia_stopPushAudioStream(Object self, int streamHandle) {
        pushing = null;
        return 0;
    }

    static int NativeMedia_startRecordLiveStream(Object self, int streamHandle, String savePath) {
        return streams.containsKey(streamHandle) ? 0 : -1;
    }

    static int NativeMedia_stopRecordLiveStream(Object self, int streamHandle) {
        return 0;
    }

    static int NativeMedia_getLiveStreamImage(Object self, String deviceId, int camera, int copy) {
        int task = nextId();
        later(task, "onGetLiveImage", new Class[]{int.class, byte[].class, int.class}, snapshot(), 0);
        return task;
    }

    static int NativeMedia_getLocalRecordList(Object self, String dir, int type, String day, int pageIndex) {
        int task = nextId();
        later(task, "onRecordList", new Class[]{int.class, List.class, int.class}, records(day), 0);
        return task;
    }

    static int NativeMedia_getLocalImageList(Object self, String dir, int type, int groupBy, String day, int pageSize) {
        return 0;
    }

    static int NativeMedia_getLocalEventList(Object self, String dir, String day, int pageIndex) {
        return 0;
    }

    static int NativeMedia_getLocalRecordTimeLineIcons(Object self, String recordPath, int count, String startTime, String[] icons) {
        return 0;
    }

    static int NativeMedia_getLocalRecordCalendar(Object self, String dir, int type, String month) {
        int task = nextId();
        later(task, "onRecordCalendar", new Class[]{int.class, List.class, int.class}, Collections.singletonList(month + "-01"), 0);
        return task;
    }

    static int NativeMedia_getLocalImageCalendar(Object self, String dir, int type, String month) {
        return 0;
    }

    static int NativeMedia_getLocalEventCalender(Object self, String dir, String month) {
        return 0;
    }

    static com.evlevio.smarthome.viewer.bean.config.LocalFileInfo NativeMedia_getLocalFileInfo(Object self, String filePath) {
        return null;
    }

    static com.evlevio.smarthome.viewer.bean.config.LocalFileInfo NativeMedia_getLocalCloudPsInfo(Object self, String filePath) {
        return null;
    }

    static int NativeMedia_getCloudRecordList(Object self, String deviceId, int cloudType, String day) {
        int task = nextId();
        later(task, "onRecordList", new Class[]{int.class, List.class, int.class}, records(day), 0);
        return task;
    }

    static int NativeMedia_getCloudImageList(Object self, String deviceId, String day) {
        return 0;
    }

    static int NativeMedia_getCloudEventList(Object self, String deviceId, String day, int pageIndex) {
        return 0;
    }

    static int NativeMedia_getCloudRecordCalendar(Object self, String deviceId, int type, String month) {
        int task = nextId();
        later(task, "onRecordCalendar", new Class[]{int.class, List.class, int.class}, Collections.singletonList(month + "-01"), 0);
        return task;
    }

    static int NativeMedia_getCloudImageCalendar(Object self, String deviceId, String month) {
        return 0;
    }

    static int NativeMedia_getCloudEventCalender(Object self, String deviceId, String month) {
        return 0;
    }

    static int NativeMedia_downloadLocalImage(Object self, String dir, int camera, String urlPath) {
        return 0;
    }

    static int NativeMedia_cancelDownloadLocalImage(Object self, int streamHandle) {
        return 0;
    }

    static int NativeMedia_downloadCloudImage(Object self, String deviceId, String ticket, String urlPath) {
        return 0;
    }

    static int NativeMedia_cancelDownloadCloudImage(Object self, int streamHandle) {
        return 0;
    }

    static int NativeMedia_downloadLocalRecord(Object self, String dir, int camera, String startTime, String endTime, String urlPath) {
        return 0;
    }

    static int NativeMedia_downloadCloudRecord(Object self, String deviceId, int cloudType, String startTime, String endTime, String urlPath) {
        return 0;
    }

    static int NativeMedia_outputCloudStreamPs(Object self, String filePath, String urlPath) {
        return 0;
    }

    static int NativeMedia_downloadCloudStreamPs(Object self, String startTime, String endTime, String urlPath) {
        return 0;
    }

    static int NativeMedia_seekCloudStreamPs(Object self, int streamHandle, int second) {
        return state(streamHandle, 9);
    }

    static int NativeMedia_pushSoundFile(Object self, String deviceId, String filePath) {
        return 0;
    }

    static int NativeMedia_collectLogFile(Object self, String deviceId, String urlPath) {
        return 0;
    }

    static int NativeMedia_playDownCloudStreamPs(Object self, String startTime, String endTime, String filePath) {
        return 0;
    }

    static int NativeMedia_setMultiMediaParam(Object self, String deviceId, com.evlevio.smarthome.viewer.bean.config.MultiMediaParam multiMediaParam) {
        return 0;
    }

    static int NativeMedia_seekLocalFileStream(Object self, int streamHandle, int second) {
        return state(streamHandle, 9);
    }

    static int NativeInternal_init(Object self) {
        return 0;
    }

    static int NativeInternal_destroy(Object self) {
        return 0;
    }

    static int NativeUser_init(Object self) {
        return 0;
    }

    static int NativeUser_destroy(Object self) {
        return 0;
    }

    static String NativeUser_getUsrId(Object self) {
        return userId;
    }

    static String NativeUser_getUsrToken(Object self) {
        return userToken;
    }

    static int NativeUser_setThirdPartyInfo(Object self, int type, String openId, String accessToken) {
        return 0;
    }

    static int NativeUser_loginByThirdParty(Object self, int type, String openId, String accessToken) {
        int task = nextId();
        userId = "user-" + openId;
        userToken = accessToken;
        later(task, "onCommonResult", new Class[]{int.class, int.class}, 0);
        later(0, "onGroupStateChange", new Class[0]);
        return task;
    }

    static int NativeUser_logout(Object self) {
        userId = "";
        userToken = "";
        return 0;
    }

    static int NativeUser_addDeviceByCTEI(Object self, String singleBindBeanStr) {
        return 0;
    }

    static int NativeUser_getDeviceIdByCTEI(Object self, String featureCodeSearch, String keys) {
        int task = nextId();
        later(task, "onGetDeviceId", new Class[]{int.class, String.class, int.class}, DEVICE_ID, 0);
        return task;
    }

    static int NativeUser_addDeviceByDeviceAP(Object self, String deviceId, String ap, String password, String name, String connectType) {
        return 0;
    }

    static int NativeUser_removeDevice(Object self, String deviceId, String userId) {
        return 0;
    }

    static String NativeUser_getDeviceIdBySsid(Object self, String account) {
        return null;
    }

    static int NativeUser_connectDeviceByAP(Object self, String deviceSsid) {
        return 0;
    }

    static int NativeUser_disconnectDeviceByAP(Object self, String deviceSsid) {
        return 0;
    }

    static int NativeUser_cancelRequest(Object self, int handle) {
        return 0;
    }

    static long JNIH264StreamDecode_Init(int h264Fd) {
        return 0;
    }

    static void JNIH264StreamDecode_Uninit(long ffmpegInstance) {
    }

    static byte[] JNIH264StreamDecode_VideoDecode(long ffmpegInstance, byte[] data, int len, byte[] out_size, int h264Fd) {
        return null;
    }

    static int JNIH264StreamDecode_startRecord(long ffmpegInstance, String pFileName, long h264Fd) {
        return 0;
    }

    static int JNIH264StreamDecode_stopRecord(long ffmpegInstance) {
        return 0;
    }

    static void JNIH264StreamDecode_pushData(long ffmpegInstance, byte[] vTargets, int vFrameSize, long vIsIFrame) {
    }
}
