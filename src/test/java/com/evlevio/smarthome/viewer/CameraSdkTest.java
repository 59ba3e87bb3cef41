package com.evlevio.smarthome.viewer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.business.ZJViewerMedia;
import com.evlevio.smarthome.viewer.business.impl.NativeStandIn;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.callback.IP2PAuthCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera SDKs on the stand-in device, through the classes the camera screens use. */
@RunWith(RobolectricTestRunner.class)
public class CameraSdkTest {
    private static final String SECRET = "0123456789abcdef0123456789abcdef";
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getAbsolutePath();
        assertTrue(UNSDKApi.getInstance().init(app, "app-key", SECRET, "token", "", "13800000000", dir, dir));
        ZJViewer.getInstance().getZJViewerUser().setThirdAccount("open-1", "token", 0, new IResultCallback() {
            @Override
            public void onSuccess() {
                results.add("signed in");
            }

            @Override
            public void onError(int errCode) {
                results.add(errCode);
            }
        }, new IP2PAuthCallback() {
            @Override
            public void onAuthResult(int result) {
            }
        });
        LocalCloud.idleUntil(() -> results.contains("signed in"));
        DeviceIdMapper.getInstance().refreshDeviceList();
    }

    private ZJViewerMedia media() {
        return ZJViewer.getInstance().getZJViewerMedia();
    }

    @Test
    public void signedInAccountListsItsDevice() {
        assertEquals(NativeStandIn.DEVICE_ID, DeviceIdMapper.getInstance().cteiToDeviceId(NativeStandIn.DEVICE_CTEI));
    }

    @Test
    public void liveStreamGivesFrames() {
        int stream = media().openLiveStream(NativeStandIn.DEVICE_CTEI, 0, 0);
        assertTrue(stream > 0);
        media().getStreamDesc(stream);
        byte[] y = new byte[1920 * 1080], u = new byte[1920 * 1080 / 4], v = new byte[1920 * 1080 / 4];
        int[] w = new int[1], h = new int[1];
        assertEquals(0, media().getVideoDecodedFrameSpeed(stream, y, u, v, w, h));
        assertEquals(160, w[0]);
        assertEquals(90, h[0]);
    }

    @Test
    public void snapshotGivesAPicture() throws Exception {
        media().getLiveStreamImage(NativeStandIn.DEVICE_CTEI, PictureTypeEnum.NORMAL, new ILiveImageCallback() {
            @Override
            public void onSuccess(byte[] data) {
                results.add(data);
            }

            @Override
            public void onError(int errCode) {
                results.add(errCode);
            }
        });
        LocalCloud.idleUntil(() -> results.size() == 2);
        byte[] jpeg = (byte[]) results.get(1);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void talkReachesTheDevice() {
        long before = NativeStandIn.talkFrames;
        assertTrue(media().startPushAudioStream(NativeStandIn.DEVICE_CTEI) > 0);
        assertEquals(160, media().writePushAudioFrame(new short[160], 160));
        media().stopPushAudioStream(0);
        assertEquals(before + 160, NativeStandIn.talkFrames);
    }

    @Test
    public void recordingsListAndPlay() throws Exception {
        media().getLocalRecordList(NativeStandIn.DEVICE_CTEI, "2024-01-01 00:00:00", 10, new IRecordListCallback() {
            @Override
            public void onSuccess(List<RecordBean> recordList) {
                results.add(recordList);
            }

            @Override
            public void onError(int errCode) {
                results.add(errCode);
            }
        });
        LocalCloud.idleUntil(() -> results.size() == 2);
        List<?> records = (List<?>) results.get(1);
        assertEquals(2, records.size());
        assertTrue(media().openRecordStream(NativeStandIn.DEVICE_CTEI, ((RecordBean) records.get(0)).getStartTime()) > 0);
    }

    @Test
    public void deviceSettingChangesAndIsKept() throws Exception {
        ZJViewer.getInstance().getZJViewerUser().setMaxSessionCount(NativeStandIn.DEVICE_CTEI, 3, new IResultCallback() {
            @Override
            public void onSuccess() {
                results.add("set");
            }

            @Override
            public void onError(int errCode) {
                results.add(errCode);
            }
        });
        LocalCloud.idleUntil(() -> results.contains("set"));
        assertEquals("3", NativeStandIn.settings.get("maxSession"));
    }

    @Test
    public void p2pSessionConnectsThenPlays() throws Exception {
        final List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        VideoInfo vi = new VideoInfo();
        vi.setDdnsServer("relay.local");
        vi.setDdnsname("cam-1");
        vi.setUsername("admin");
        vi.setPassword("admin");
        vi.SetDistributeType(true);
        vi.setDecoderType(1);
        MediaFetch fetch = MediaFetchFactory.makeMeidaFetch(handler, new TextureView(RuntimeEnvironment.getApplication()), vi);
        assertEquals(1, fetch.opencamera());
        LocalCloud.idleUntil(() -> messages.contains(20));
        fetch.StartRealPlay(1);
        LocalCloud.idleUntil(() -> messages.contains(1));
        fetch.close();
    }
}
