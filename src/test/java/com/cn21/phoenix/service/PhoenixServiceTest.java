package com.cn21.phoenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.cn21.ecloud.tv.PlayerState;
import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.PatchInfo;
import com.cn21.phoenix.utils.Base64Codec;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.XxteaCipher;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

@RunWith(RobolectricTestRunner.class)
public class PhoenixServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final List<JSONObject> checks = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The hot-fix check endpoint: reads the encrypted form post, answers "no patch" encrypted. */
    private String startHotFixServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                String tik = new String(Base64Codec.decode(exchange.getRequestHeaders().getFirst("X-tik")), "UTF-8");
                String key = new String(Base64Codec.decode(tik.split("\u0001")[4]), "UTF-8");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String form = URLDecoder.decode(body.toString("UTF-8").substring("params=".length()), "UTF-8");
                checks.add(new JSONObject(new String(XxteaCipher.decryptFromBase64(form, key), "UTF-8")));
                String replyKey = "0123456789abcdef";
                byte[] reply = XxteaCipher.encryptToBase64("{\"patches\":[]}", replyKey).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("X-tik",
                        Base64Codec.encode(("s\u0001v\u0001" + Base64Codec.encode(replyKey.getBytes())).getBytes()));
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent nextStartedService(Application app, Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void startChecksForAPatchAtTheHotFixServerAndFindsNone() throws Exception {
        Config.SERVER_URL = startHotFixServer();
        Application app = RuntimeEnvironment.getApplication();
        // The app as installed: signed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // What the proxy application runs in the main process before the app starts.
        HotFixManager.getInstance().init(app, false);

        Intent check = nextStartedService(app, PhoenixService.class);
        assertNotNull(check);
        assertEquals(PhoenixService.ACTION_CHECK, check.getAction());
        Robolectric.buildService(PhoenixService.class, check).create().startCommand(0, 1);

        waitFor(() -> PhoenixPrefs.getLastRequestTime(app) > System.currentTimeMillis());
        assertEquals(1, checks.size());
        assertEquals(app.getPackageName(), checks.get(0).getString("appID"));
        assertEquals("Tinker", checks.get(0).getString("cap"));
        // The reply "no patch" sets the next check 10 minutes ahead.
        long wait = PhoenixPrefs.getLastRequestTime(app) - System.currentTimeMillis();
        assertTrue(wait > 9 * 60000 && wait <= 10 * 60000);
    }

    /** A Tinker patch with only its package meta, signed with a fresh key pair. */
    private File signedPatch(File keystore) throws Exception {
        File unsigned = tmp.newFile("unsigned.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            zip.write("TINKER_ID=ecloudtv_1.0\nNEW_TINKER_ID=ecloudtv_1.1\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        PrivateKey key = (PrivateKey) ks.getKey("patch", "secret".toCharArray());
        X509Certificate cert = (X509Certificate) ks.getCertificate("patch");
        File signed = tmp.newFile("patch.apk");
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(signed)) {
            new JarSigner.Builder(key, CertificateFactory.getInstance("X.509")
                    .generateCertPath(Collections.singletonList(cert))).build().sign(in, out);
        }
        // The app is signed with the same certificate.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature(cert.getEncoded())};
        return signed;
    }

    private File keystore() throws Exception {
        File ks = new File(tmp.getRoot(), "test.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
                "-alias", "patch", "-dname", "CN=patch test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30")
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return ks;
    }

    @Test
    public void downloadedPatchIsMergedByTinkerAndTheMergedBroadcastReachesBroadcast01() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patch = signedPatch(keystore());
        // The device's data partition has room for the merge.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        HotFixManager.getInstance().init(app, true);
        HotFixManager.getInstance().onBeforeApplicationInitialze(app);
        PlayerState.isCasting = false;

        PhoenixService service = Robolectric.buildService(PhoenixService.class).create().get();
        DownloadInfo download = new DownloadInfo();
        download.patchInfo = new PatchInfo();
        download.patchInfo.patchId = "patch-1";
        download.patchInfo.type = "Tinker";
        download.filePath = patch.getPath();
        download.status = 3;
        service.handleDownloadResult(true, download);

        // Tinker's patch service (process :patch), then its result service (process :phoenix).
        Intent merge = nextStartedService(app, TinkerPatchService.class);
        assertNotNull(merge);
        TinkerPatchService patchService = Robolectric.buildService(TinkerPatchService.class, merge).create().get();
        ReflectionHelpers.callInstanceMethod(patchService, "onHandleIntent", ClassParameter.from(Intent.class, merge));
        Intent result = nextStartedService(app, com.cn21.phoenix.patch.tinker.TinkerResultService.class);
        assertNotNull(result);
        com.cn21.phoenix.patch.tinker.TinkerResultService resultService =
                Robolectric.buildService(com.cn21.phoenix.patch.tinker.TinkerResultService.class, result).create().get();
        ReflectionHelpers.callInstanceMethod(resultService, "onHandleIntent", ClassParameter.from(Intent.class, result));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(PlayerState.isCasting);
        String md5 = SharePatchFileUtil.getMD5(patch);
        File patchDir = SharePatchFileUtil.getPatchDirectory(app);
        assertTrue(new File(patchDir, SharePatchFileUtil.getPatchVersionDirectory(md5) + "/"
                + SharePatchFileUtil.getPatchVersionFile(md5)).isFile());
    }
}
