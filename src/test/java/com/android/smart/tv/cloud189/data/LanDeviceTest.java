/*
 * Tests LAN device discovery and file listing on loopback. The LAN daemon service is started, and
 * announcement JSON is sent over UDP to its ports until the service posts an EventBus event tagged
 * DaemonService; onDevice collects these into found. In one test a JDK HttpServer plays the
 * device, answering a file-list request and recording its headers. Another test posts discovery
 * events straight to the bus and checks the device tab's list after the tab's view is detached and
 * attached.
 */
package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;
import com.cn21.ecloud.lan.sharefileclient.bean.GeneralEventBean;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileListBean;
import com.cn21.ecloud.lan.sharefileclient.services.DaemonService;
import com.cn21.ecloud.lan.sharefileclient.services.UdpBroadcaster;
import com.cn21.ecloud.netapi.family.DirectNetApi;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.HomeDeviceTabContentFragment;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.TVViewPager;
import com.cn21.sdk.family.netapi.bean.Family;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** A LAN device found by its UDP announcement, then its shared files listed over HTTP (both peers on loopback). */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceTest {
    /**
     * Copy-on-write lists, because the HTTP handler and the bus subscriber may add entries from
     * threads other than the test's.
     */
    private final List<BroastCastMsgBean> found = new CopyOnWriteArrayList<BroastCastMsgBean>();
    private final List<String> requestHeaders = new CopyOnWriteArrayList<String>();
    /**
     * These are kept in fields so stop() can release whatever a test created; each may stay null.
     */
    private ServiceController<DaemonService> service;
    private HttpServer device;
    private ActivityController<BaseActivity> screen;

    /**
     * Only discovery events on the DaemonService tag are kept; other events on that tag are
     * ignored.
     */
    @Subscriber(tag = "DaemonService")
    public void onDevice(GeneralEventBean event) {
        if (event.isDeviceDiscoveryEvent()) {
            found.add((BroastCastMsgBean) event.data);
        }
    }

    @After
    public void stop() {
        // Unregistering keeps later events from landing in this instance's list.
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();
        }
        if (device != null) {
            device.stop(0);
        }
        if (screen != null) {
            screen.destroy();
        }
    }

    @Test
    public void findsADeviceAndListsItsFiles() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the announcement's
        // httpPort.
        device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        device.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Joins the command, cloudid and startindex headers with |, so the assertion below
                // can check what the client sent.
                requestHeaders.add(exchange.getRequestHeaders().getFirst("command") + "|"
                        + exchange.getRequestHeaders().getFirst("cloudid") + "|"
                        + exchange.getRequestHeaders().getFirst("startindex"));
                // The content field is itself a JSON string, hence the double escaping; it
                // describes one item, trip.mp4, with mediaType 3.
                byte[] body = ("{\"result\":0,\"content\":\"{\\\"items\\\":[{\\\"fileName\\\":\\\"trip.mp4\\\",\\\"mediaType\\\":3}],"
                        + "\\\"currentcount\\\":1}\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        device.start();

        BroastCastMsgBean gateway = announce("{\"deviceName\":\"21cn-gateway\",\"deviceId\":\"dev-1\",\"httpPort\":"
                + device.getAddress().getPort() + "}");
        assertEquals("dev-1", gateway.deviceId);
        assertEquals(BroastCastMsgBean.GATEWAY_TYPE, gateway.getDeviceType());
        // The announcement carries no ip field, so gateway.ip comes from the service, while the
        // port is the one the announcement gave.
        RemoteFileListBean files = new DirectNetApi(null).getRemoteFileList("http://" + gateway.ip + ":" + gateway.httpPort,
                gateway.deviceId, "cloud-1", "family-1", "video", "0", "20");
        assertEquals(1, files.items.size());
        assertEquals("trip.mp4", files.items.get(0).fileName);
        // Expected: command 2, the cloud ID passed to getRemoteFileList and start index 0.
        assertEquals("2|cloud-1|0", requestHeaders.get(0));
    }

    /** A device that announces itself without a name or type is still found, as an unknown device. */
    @Test
    public void findsADeviceThatGivesNoName() throws Exception {
        // Port 8080 is never contacted; only the parsed ID and the fallback type and name are
        // checked.
        BroastCastMsgBean unknown = announce("{\"deviceId\":\"dev-2\",\"httpPort\":8080}");
        assertEquals("dev-2", unknown.deviceId);
        assertEquals(BroastCastMsgBean.UNKNOW_TYPE, unknown.getDeviceType());
        assertEquals("未知设备", unknown.getDeviceTypeName());
    }

    /** The device tab whose view is made again (the tab itself kept) lists the devices the service then reports. */
    @Test
    public void theDeviceTabListsDevicesAfterItsViewIsMadeAgain() {
        Family family = new Family();
        family.id = 1;
        FamilyManager.getInstance().setCurrentFamily(family);
        AppPreferences.setLastLoginName(ApplicationEx.app, "cloud-1");
        screen = Robolectric.buildActivity(BaseActivity.class).setup();
        HomeDeviceTabContentFragment tab = new HomeDeviceTabContentFragment();
        // commitNow adds the tab at once, so its view exists before the first event is posted.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GeneralEventBean event = new GeneralEventBean(GeneralEventBean.BUS_EVENT_DEVICEDISCOVERY);
        BroastCastMsgBean gateway = new BroastCastMsgBean();
        gateway.ip = "192.168.1.2";
        gateway.deviceName = "21cn-gateway";
        event.data = gateway;
        // Posting with the DaemonService tag imitates the service's discovery report, and idling
        // the looper lets the tab handle it.
        EventBus.getDefault().post(event, "DaemonService");
        ShadowLooper.idleMainLooper();
        // Detaching and then attaching destroys and recreates the tab's view while the same
        // fragment instance is kept, which is the case under test.
        screen.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // The same event is posted again after the view is recreated; exactly one device must then
        // be listed.
        EventBus.getDefault().post(event, "DaemonService");
        ShadowLooper.idleMainLooper();
        TVViewPager pager = (TVViewPager) tab.getView().findViewById(R.id.devicelistviewpager);
        // A missing adapter counts as zero devices, so that case fails as an assertion and not
        // with a NullPointerException.
        assertEquals(1, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
    }

    /** Starts the LAN service and sends a device's announcement to its ports until the service reports the device. */
    private BroastCastMsgBean announce(String json) throws Exception {
        // The test registers before the service starts, so no discovery event is missed.
        EventBus.getDefault().register(this);
        UdpBroadcaster.address = "127.0.0.1";
        Intent intent = new Intent(ApplicationEx.app, DaemonService.class);
        intent.putExtra("cloudId", "cloud-1");
        intent.putExtra("familyId", "family-1");
        // startCommand is called with no flags and start ID 1.
        service = Robolectric.buildService(DaemonService.class, intent).create().startCommand(0, 1);

        final byte[] announce = json.getBytes("UTF-8");
        final DatagramSocket socket = new DatagramSocket();
        try {
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Every round sends the announcement to each port from 6001 through 6005 on
                    // loopback.
                    for (int port = 6001; port < 6006; port++) {
                        socket.send(new DatagramPacket(announce, announce.length, InetAddress.getByName("127.0.0.1"), port));
                    }
                    // Each round waits 50 ms before checking; idleUntil gives up with an error
                    // after 10 s.
                    Thread.sleep(50);
                    return !found.isEmpty();
                }
            });
        } finally {
            // The socket is closed both when a device is found and when the wait times out.
            socket.close();
        }

        // Returns the first device reported; later rounds may have added more entries.
        return found.get(0);
    }
}
