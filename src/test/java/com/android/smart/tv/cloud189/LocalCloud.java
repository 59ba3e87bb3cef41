package com.android.smart.tv.cloud189;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.AlbumListHandler;
import com.cn21.ecloud.lan.sharefileclient.services.UdpBroadcaster;
import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.ImagePreviewUrl;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.cache.SmartCoverUrls;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.phoenix.utils.Config;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.yj.app.network.HttpUtil;
import com.smarthome.librarysdk.data.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the local cloud server over a fresh data folder and points the app's server settings at
 * it: the family SDK's address, the HTTP proxy of the app's own requests and the HTTPS APIs' addresses.
 * It also gives the host what an install on a device would: the package's signing certificate and
 * the LAN broadcast address (here this machine).
 */
public final class LocalCloud {

    /** A TV's screen, for the start and the tests that look at layouts (@Config qualifiers). */
    public static final String TV = "w960dp-h540dp-land-television-xhdpi";

    /** Lays the view out at the TV screen's size. */
    public static void layout(View v) {
        int width = v.getResources().getDisplayMetrics().widthPixels;
        int height = v.getResources().getDisplayMetrics().heightPixels;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    public static CloudServer start() throws IOException {
        return start(Files.createTempDirectory("cloud-data").toFile());
    }

    /** The same over a given data folder (a test may rewrite its state between two starts). */
    public static CloudServer start(File dir) throws IOException {
        CloudServer server = CloudServer.start(dir);
        FamilyConfig.serverUrl = server.getUrl();
        ClientConfig.serverUrl = server.getUrl() + "/";
        SmartCoverUrls.serverUrl = server.getUrl();
        ImagePreviewUrl.serverUrl = AlbumListHandler.previewServerUrl = server.getUrl();
        ApiConfig.OPEN_SERVER_URL = server.getUrl() + "/";
        ApiConfig.ALBUM_SERVER_URL = server.getUrl() + "/";
        // The SDKs inside the app: the hot-fix check and the ad SDK's data and reports.
        Config.SERVER_URL = server.getUrl() + "/api/v1/";
        Constant.dataUrl = server.getUrl() + "/";
        Constant.reportUrl = server.getUrl() + "/";
        ProxyHelper.proxyEnabled = true;
        ProxyHelper.proxyHost = "127.0.0.1";
        ProxyHelper.proxyPort = server.getPort();
        UdpBroadcaster.address = "127.0.0.1";
        // The installed app's parts, which a start from @BeforeClass comes before: the camera module's own
        // HTTP client (its handler needs the main looper) and the package, signed as an install signs it.
        Application app = RuntimeEnvironment.getApplication();
        if (app != null) {
            HttpUtil.setProxy("127.0.0.1", server.getPort());
            // The server speaks plain HTTP only, so the camera module's https addresses reach it as http.
            try {
                Field client = HttpUtil.class.getDeclaredField("client");
                client.setAccessible(true);
                client.set(null, ((OkHttpClient) client.get(null)).newBuilder().addInterceptor(chain -> chain.proceed(chain.request()
                        .newBuilder().url(chain.request().url().newBuilder().scheme("http").build()).build())).build());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            if (info != null) {
                info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
            }
        }
        return server;
    }

    /** Signs in by the app's QR login (the server counts its codes as scanned) and makes the family current. */
    public static void signIn(long familyId) throws Exception {
        FamilyLogin login = new FamilyLogin();
        login.startQrcodeLogin(login.getQrCodeUUID().uuid);
        Family family = new Family();
        family.id = familyId;
        FamilyManager.getInstance().setCurrentFamily(family);
    }

    /** Runs the main looper until the condition holds (the work runs on background threads), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    private LocalCloud() {
    }
}
