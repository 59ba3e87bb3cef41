/*
 * Robolectric tests for the SDK. The first test starts a loopback HTTP server that serves the
 * application config, one picture ad on placement 150 and a report endpoint. It points Constant's
 * URLs at that server and checks that a com.amt.message broadcast adds the ad view with its
 * countdown badge and later removes it. The other tests each check one helper: the flags JumpUtil
 * sets, the result of a P2P log, an error-code lookup, two overlapping reverse record-list
 * requests, and the day of week under a Monday-first locale. The server and the recorded request
 * lines are per-test fields, and stopServer shuts the server down after each test.
 */
package com.smarthome.librarysdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.evlevio.smarthome.unisdk.log.CollectLog;
import com.evlevio.smarthome.unisdk.log.P2PModule;
import com.evlevio.smarthome.unisdk.log.UserLogUtils;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.business.ZJViewerMedia;
import com.evlevio.smarthome.viewer.business.impl.NativeStandIn;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.smarthome.common.util.JumpUtil;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.MSGHelper;
import com.smarthome.librarysdk.SdkResources;
import com.smarthome.librarysdk.util.DateUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeSdkTest {
    private HttpServer server;
    /**
     * Holds each handled request as method plus path. It is copy-on-write because the server's
     * dispatcher thread adds entries while the test thread polls the list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        // Only the ad test starts a server, so the other tests leave this null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves one picture ad on placement 150 and takes the reports. */
    private String startAdServer() throws Exception {
        // Port 0 lets the OS pick a free port. The base URL is built from the bound port, so the
        // ad's image URL and Constant's URLs all point back here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            String body;
            int code = 200;
            if (path.endsWith("v1/application")) {
                body = "{\"timestamp\":" + System.currentTimeMillis()
                        + ",\"body\":{\"infoHeartbeatTime\":6,\"infoDisplayFixedDelay\":0}}";
            } else if (path.endsWith("v1/campaign_ads")) {
                // The single ad has placement 150, duration 5 and countdown true, which the badge
                // asserts rely on. Its image URL a.png matches no branch, so it gets a 404.
                body = "{\"timestamp\":" + System.currentTimeMillis() + ",\"body\":[{\"id\":\"ad1\",\"name\":\"pic\","
                        + "\"placement\":150,\"lazyTime\":0,\"closetime\":0,\"duration\":5,\"countdown\":true,"
                        + "\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\","
                        + "\"priority\":1,\"weight\":1,\"pages\":[],\"resources\":{\"adFormats\":0,\"style\":0,"
                        + "\"images\":[{\"path\":\"" + base + "a.png\",\"coordinate\":\"960,100\",\"dimension\":\"400,300\"}]}}]}";
            } else if (path.endsWith("probe/message")) {
                body = "ok";
            } else {
                code = 404;
                body = "";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // In HttpServer, a length of -1 means no body, so the empty 404 sends none; every
            // other answer declares its exact byte length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return base;
    }

    @Test
    public void amtMessageBroadcastShowsTheAdWithItsCountdownBadgeAndStopHidesIt() throws Exception {
        String base = startAdServer();
        // Constant is in this package, and these static URLs send every data, report and bind
        // request to the local server.
        Constant.dataUrl = base;
        Constant.reportUrl = base;
        Constant.ipPortUrl = base + "tvbind/getIPAndPort?encrypt=";
        Application app = RuntimeEnvironment.getApplication();
        // What MSGHelper.init runs below API 23.
        AppInit.init(app);
        // The broadcast is sent only once AdDataManager.messageEntity is non-null; sending it
        // earlier would race the startup load.
        LocalCloud.idleUntil(() -> AdDataManager.messageEntity != null);

        app.sendBroadcast(new Intent("com.amt.message").putExtra("placement", 150).putExtra("action", "start"));
        // Half a second on: the badge rounds 4.5 s left up to 5.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        // The view is looked up under the key built from placement 150.
        View ad = WindowUtils.adViews.get("key__150__null");
        assertNotNull(ad);
        View badge = ad.findViewById(SdkResources.ViewIds.root_view);
        assertTrue(badge instanceof LinearLayout);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(0x99000000, ((ColorDrawable) badge.getBackground()).getColor());
        // Both asserts compare the same background color, so the literal and the black99 resource
        // must agree.
        assertEquals(app.getColor(SdkResources.ColorIds.black99), ((ColorDrawable) badge.getBackground()).getColor());
        assertEquals("5", ((TextView) ad.findViewById(SdkResources.ViewIds.left)).getText().toString());
        assertEquals("| 返回关闭", ((TextView) ad.findViewById(SdkResources.ViewIds.right)).getText().toString());
        // The report POST to probe/message must arrive while the ad is still showing, before the
        // stop broadcast.
        LocalCloud.idleUntil(() -> requests.contains("POST /probe/message"));

        app.sendBroadcast(new Intent("com.amt.message").putExtra("placement", 150).putExtra("action", "stop"));
        // idle() runs the pending main-looper tasks, so the stop handling finishes before the
        // asserts. A null rootLayout shows the window root goes away with the last ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WindowUtils.adViews.isEmpty());
        assertNull(WindowUtils.rootLayout);
    }

    @Test
    public void adJumpWithClearTopFromTheApplicationKeepsNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("flags", "FLAG_ACTIVITY_CLEAR_TOP");
        // The Application is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK. The
        // exact equality checks that the requested CLEAR_TOP is added to it rather than replacing
        // it, with no other flags set.
        assertTrue(JumpUtil.jumpByAction(app, "com.example.AD_TARGET", extras));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void cameraP2pLogOfASuccessfulRequestThatTookTimeIsReportedAsSuccess() {
        P2PModule p2p = new P2PModule();
        p2p.setDid("did001");
        // A nonzero rt with no error is still expected to give result "10000".
        p2p.setRt(120);
        CollectLog log = new CollectLog();
        log.setPucModule("p2p");
        log.setPucLog(p2p);
        assertEquals("10000", UserLogUtils.parseLogContent(log).getResult());
    }

    @Test
    public void cameraErrorCodeWithoutItsOwnCaseMapsToItsDeclaredError() {
        // 4602 is expected to resolve to DEVICEOFFLINE through the enum's declared codes.
        assertEquals(ErrorEnum.DEVICEOFFLINE, ErrorEnum.valueOfInt(4602));
    }

    @Test
    public void twoOverlappingReverseRecordListsOfACameraDayEachGetTheDaysTwoClips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getPath();
        // The files directory serves as both directory arguments, and init must succeed before
        // getZJViewerMedia is used.
        assertTrue(ZJViewer.getInstance().init(app, dir, dir));
        final List<List<RecordBean>> results = new CopyOnWriteArrayList<>();
        IRecordListCallback callback = new IRecordListCallback() {
            @Override
            public void onSuccess(List<RecordBean> recordList) {
                results.add(recordList);
            }

            @Override
            public void onError(int errCode) {
                // An error callback throws instead of adding to results, so results only ever
                // holds successful lists.
                throw new AssertionError("error " + errCode);
            }
        };
        ZJViewerMedia media = ZJViewer.getInstance().getZJViewerMedia();
        // The two identical requests are issued back to back without waiting, so they overlap.
        // Each must still receive the full list for the day.
        media.getLocalRecordListReverse(NativeStandIn.DEVICE_CTEI, "2024-05-01 23:00:00", 10, callback);
        media.getLocalRecordListReverse(NativeStandIn.DEVICE_CTEI, "2024-05-01 23:00:00", 10, callback);
        // The wait ends only when both callbacks have delivered, whatever order they come in.
        LocalCloud.idleUntil(() -> results.size() == 2);
        assertEquals(2, results.get(0).size());
        assertEquals(2, results.get(1).size());
    }

    @Test
    public void adScheduleWeekDayOfAMondayIsOneOnAMondayFirstLocale() {
        Locale locale = Locale.getDefault();
        // GERMANY starts its week on Monday. The assert expects Monday to be 1 in that setting,
        // and finally restores the previous default so later tests don't inherit it.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 4 March 2024 was a Monday.
            assertEquals(1, DateUtil.getDayOfWeek(new GregorianCalendar(2024, Calendar.MARCH, 4).getTime()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
