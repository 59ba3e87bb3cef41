// Stand-in for the P2P SDK's native socket client (com.selvenex.ipcam.imp.p2p.SocketClient), which
// links to a camera through the maker's relay. No device is here: this is a plain stand-in device
// in the process. Opening connects at once (event 5), live play and record playback send MJPEG
// test frames (a moving bar, drawn now) at 10 fps, listening sends PCM silence, talk counts the
// bytes received, and settings are kept.
package com.selvenex.ipcam.imp.p2p;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class SocketClient {
    public static final int COM_AVD_DEV_CTRL_PTZ_UP = 1;
    public static final int COM_AVD_DEV_CTRL_PTZ_DOWN = 2;
    public static final int COM_AVD_DEV_CTRL_PTZ_LEFT = 3;
    public static final int COM_AVD_DEV_CTRL_PTZ_RIGHT = 4;
    public static final int COM_AVD_DEV_CTRL_PTZ_STOP = 5;
    public static final int COM_AVD_DEV_CTRL_PTZ_LIGHT_ON = 6;
    public static final int COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF = 7;
    public static final int COM_AVD_DEV_CTRL_AIR_ON = 8;
    public static final int COM_AVD_DEV_CTRL_AIR_OFF = 9;
    public static final int COM_AVD_DEV_CTRL_CURTAIN_OPEN = 10;
    public static final int COM_AVD_DEV_CTRL_CURTAIN_CLOSE = 11;
    public static final int COM_AVD_DEV_CTRL_CURTAIN_STOP = 12;
    public static final int COM_AVD_DEV_PRESET_ONE = 21;
    public static final int COM_AVD_DEV_PRESET_TWO = 22;
    public static final int COM_AVD_DEV_PRESET_THREE = 23;
    public static final int COM_AVD_DEV_PRESET_FOUR = 24;
    public static final int COM_AVD_DEV_PRESET_FIVE = 25;

    public int sumSize;
    private final String server;
    private final String ddnsName;
    private final ConcurrentLinkedQueue<Integer> events = new ConcurrentLinkedQueue<>();
    private volatile boolean connected;
    private volatile boolean streaming;
    private volatile boolean listening;
    private volatile String playingRecord;
    private long nextFrameAt;
    private long nextAudioAt;
    private int frameNo;
    private long downloadLeft;
    /** The device's state: PTZ position, presets, settings; and the talk bytes it heard. */
    public int pan;
    public int tilt;
    public int zoom;
    public long talkBytes;
    public final Map<String, String> settings = new HashMap<>();
    private final Map<Integer, Integer> presets = new HashMap<>();
    private final String[] records = {"20240101_080000.avi", "20240101_120000.avi"};

    public SocketClient(String server, String ddnsName, String user, String password) {
        this.server = server;
        this.ddnsName = ddnsName;
        settings.put("record", "1");
        settings.put("alarm", "0");
        settings.put("osd", "1");
        settings.put("flip", "0");
    }

    public abstract void handleMsg(int what, byte[] bytes, int subWhat, int handle);

    private int connect(String serverAddr, String name) {
        if (serverAddr == null || serverAddr.isEmpty() || name == null || name.isEmpty()) {
            events.add(3);
            return 0;
        }
        connected = true;
        events.add(5);
        return 1;
    }

    public long opencamerabyddns(String serverAddr, String name, String user, String pass, int streamType, int channel) {
        return connect(serverAddr, name);
    }

    public long opencamerabydistribute(String serverAddr, String name, String user, String pass, int channel) {
        return connect(serverAddr, name);
    }

    public long opencamerafast(String turn, String stun, String name, int turnPort, int stunPort, int streamType,
                               String user, String pass, int flvTag, int channel) {
        return connect(turn + ":" + turnPort, name);
    }

    public int opencamera(int streamType, int channel) {
        return connect(server, ddnsName);
    }

    public int closecamera() {
        connected = false;
        streaming = false;
        listening = false;
        playingRecord = null;
        return 1;
    }

    public void close() {
        closecamera();
        events.clear();
    }

    /** The next event of the session, or -1 when there is none. */
    public int geteventnotify() {
        Integer e = events.poll();
        return e == null ? -1 : e;
    }

    public int StartRealPlay(int streamType) {
        if (!connected) return 0;
        streaming = true;
        events.add(5);
        return 1;
    }

    public int StopRealPlay() {
        streaming = false;
        return 1;
    }

    /** A frame (JPEG plus the frame-interval byte) when one is due, else null. */
    public byte[] getvideostream() {
        if (!streaming && playingRecord == null) return null;
        long now = System.currentTimeMillis();
        if (now < nextFrameAt) return null;
        nextFrameAt = now + 100;
        Bitmap bmp = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(playingRecord != null ? Color.rgb(30, 60, 120) : Color.rgb(20, 110, 60));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int x = (frameNo++ * 8) % 160;
        canvas.drawRect(x, 0, x + 16, 90, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.write(1);
        return out.toByteArray();
    }

    public int startaudiolisten() {
        if (!connected) return 0;
        listening = true;
        events.add(9);
        return 1;
    }

    public int stopaudiolisten() {
        listening = false;
        return 1;
    }

    /** 20 ms of 8 kHz 16-bit silence when due, else null. */
    public byte[] getaudiostream() {
        long now = System.currentTimeMillis();
        if (!listening || now < nextAudioAt) return null;
        nextAudioAt = now + 20;
        return new byte[320];
    }

    public int startvoice() {
        if (!connected) return 0;
        events.add(12);
        return 1;
    }

    public int stopvoice() {
        return 1;
    }

    public void sendvoicedata(byte[] data) {
        if (connected && data != null) talkBytes += data.length;
    }

    public void ptzctrlstandard(int function, int param) {
        switch (function) {
            case COM_AVD_DEV_CTRL_PTZ_UP: tilt++; break;
            case COM_AVD_DEV_CTRL_PTZ_DOWN: tilt--; break;
            case COM_AVD_DEV_CTRL_PTZ_LEFT: pan--; break;
            case COM_AVD_DEV_CTRL_PTZ_RIGHT: pan++; break;
            case COM_AVD_DEV_CTRL_PTZ_LIGHT_ON: settings.put("light", "1"); break;
            case COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF: settings.put("light", "0"); break;
            default: break;
        }
    }

    /** Preset: param 1 stores the position under the preset, 0 moves back to it. */
    public void ptzctrlControl(int preset, int param) {
        if (param == 1) {
            presets.put(preset, pan * 1000 + tilt);
        } else if (presets.containsKey(preset)) {
            int p = presets.get(preset);
            pan = Math.round(p / 1000f);
            tilt = p - pan * 1000;
        }
    }

    public void setZoom(int in) {
        zoom += in == 1 ? 1 : -1;
    }

    public void setImgFlip(int type) {
        settings.put("flip", String.valueOf(type));
    }

    public int setRecordState(int enable) {
        settings.put("record", String.valueOf(enable));
        return 1;
    }

    public int setAlarmState(int enable) {
        settings.put("alarm", String.valueOf(enable));
        return 1;
    }

    public int setCameraOSD(String enable) {
        settings.put("osd", enable);
        return 1;
    }

    public int setAlarmNoticeEmail(String email) {
        settings.put("email", email);
        events.add(61);
        return 1;
    }

    public int setAlarmSensitivity(int frameLimit, int strength) {
        settings.put("sensitivity", frameLimit + "," + strength);
        return 1;
    }

    public int setwifi(String ssid, String pwd, int encryption, int keyIndex, int channel, int noticeMinute) {
        settings.put("wifi", ssid);
        return 1;
    }

    public int getWifiList() {
        return connected ? 1 : 0;
    }

    public String getWifiInfoData() {
        return settings.containsKey("wifi") ? settings.get("wifi") : "";
    }

    public int QueryCameraStatus() {
        return connected ? 1 : 0;
    }

    public int QueryRecordStatus() {
        return connected ? 1 : 0;
    }

    public String GetRecordStatus() {
        return settings.get("record");
    }

    public int QuerySDCardInfo() {
        return connected ? 1 : 0;
    }

    public String GetSDCardInfo() {
        return "total=8192,free=4096";
    }

    public int ModifyPassword(String password) {
        settings.put("password", password);
        events.add(36);
        return 1;
    }

    public int GetModifyPasswordResult() {
        return 1;
    }

    public int VODSearch(short type, String start, String end, short pageNo, short perPage) {
        return connected ? 1 : 0;
    }

    /** The device's recordings, one "name" per line. */
    public String getVODSearchData() {
        StringBuilder sb = new StringBuilder();
        for (String r : records) sb.append(r).append('\n');
        return sb.toString();
    }

    public int VODStartPlayRecord(String name) {
        if (!connected) return 0;
        playingRecord = name;
        events.add(23);
        events.add(5);
        return 1;
    }

    public int VODPauseResumePlayRecord(int ctrl) {
        return 1;
    }

    public int VODSeekPlayRecord(double frameSeq) {
        return 1;
    }

    public int VODSeekPlayRecord(int offset) {
        return 1;
    }

    public int VODStopPlayRecord() {
        playingRecord = null;
        return 1;
    }

    public int VODGetRecordTotalTime() {
        return 60;
    }

    public int VODGetCurrentTimestamp() {
        return frameNo / 10;
    }

    public long VODStartDownload(String name, int preCacheFrames) {
        if (!connected) return 0;
        downloadLeft = 64 * 1024;
        return 1;
    }

    public byte[] VODGetDownloadData(long handle) {
        if (downloadLeft <= 0) return new byte[0];
        int n = (int) Math.min(4096, downloadLeft);
        downloadLeft -= n;
        return new byte[n];
    }

    public int VODStopDownload(long handle) {
        downloadLeft = 0;
        return 1;
    }
}
