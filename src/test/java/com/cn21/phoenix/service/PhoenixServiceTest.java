/*
 * Robolectric tests for the hot-fix service. One test starts the local cloud server and follows
 * the check request that the app start sent to PhoenixService until the next request time is
 * stored. Another builds and signs a minimal Tinker patch, hands it to the service as a finished
 * download, then runs Tinker's patch and result services by hand on the test thread. A third
 * checks that cleanup leaves an installed patch version in place while the patch-info lock is
 * held. The server field is shared with the @After hook, which stops whatever a test started.
 */
package com.cn21.phoenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.PatchInfo;
import com.cn21.phoenix.patch.tinker.TinkerPatchManager;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

@RunWith(RobolectricTestRunner.class)
public class PhoenixServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set only by the test that starts the local cloud, so it stays null in the other tests.
     */
    private CloudServer server;

    @After
    public void stopServer() {
        // Only a test that started the server has one to stop.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Takes intents off the application's shadow queue of started services until one names the
     * given class, and returns null once the queue is empty. Intents for other services are
     * dropped on the way, so each call sees only what is still queued.
     */
    private static Intent nextStartedService(Application app, Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An intent without a component is skipped rather than compared, which keeps
            // getClassName from being called on null.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void startChecksForAPatchAtTheHotFixServerAndFindsNone() throws Exception {
        server = LocalCloud.start(tmp.newFolder("cloud"));
        Application app = RuntimeEnvironment.getApplication();
        // The app's start asked PhoenixService for a check.
        Intent check = nextStartedService(app, PhoenixService.class);
        assertNotNull(check);
        assertEquals(PhoenixService.ACTION_CHECK, check.getAction());
        // Delivers the check intent through onCreate and then onStartCommand, with flags 0 and
        // start id 1.
        Robolectric.buildService(PhoenixService.class, check).create().startCommand(0, 1);

        // Waits until the stored request time lies in the future, which is the sign that the
        // server's reply was handled and the next check was scheduled.
        LocalCloud.idleUntil(() -> PhoenixPrefs.getLastRequestTime(app) > System.currentTimeMillis());
        // The reply "no patch" sets the next check 10 minutes ahead.
        long wait = PhoenixPrefs.getLastRequestTime(app) - System.currentTimeMillis();
        // The stored time is ten minutes past the moment of writing, and some time passes before
        // this read. For example, 600000 ms less 40 ms elapsed gives 599960, which falls inside
        // (540000, 600000].
        assertTrue(wait > 9 * 60000 && wait <= 10 * 60000);
    }

    /** A Tinker patch with only its package meta, signed with a fresh key pair. */
    private File signedPatch(File keystore) throws Exception {
        // Builds an unsigned zip holding one entry; the signed copy is written to a second file.
        File unsigned = tmp.newFile("unsigned.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            // Writes two key=value lines as the patch's package meta.
            zip.write("TINKER_ID=ecloudtv_1.0\nNEW_TINKER_ID=ecloudtv_1.1\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // Both the store and the key were created with the password "secret" under the alias
        // "patch".
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        PrivateKey key = (PrivateKey) ks.getKey("patch", "secret".toCharArray());
        X509Certificate cert = (X509Certificate) ks.getCertificate("patch");
        File signed = tmp.newFile("patch.apk");
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(signed)) {
            // Signs the jar with the single certificate as its chain and streams the signed zip
            // into patch.apk.
            new JarSigner.Builder(key, CertificateFactory.getInstance("X.509")
                    .generateCertPath(Collections.singletonList(cert))).build().sign(in, out);
        }
        // The app is signed with the same certificate.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // This changes the shadow package manager's stored info in place, so the replaced
        // signature holds for the rest of the test.
        info.signatures = new Signature[]{new Signature(cert.getEncoded())};
        return signed;
    }

    /**
     * Runs the JDK's keytool to create a PKCS12 store with a 2048-bit RSA key pair valid for 30
     * days. Its merged output is never read.
     */
    private File keystore() throws Exception {
        File ks = new File(tmp.getRoot(), "test.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
                "-alias", "patch", "-dname", "CN=patch test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30")
                .redirectErrorStream(true).start();
        // A nonzero exit fails the test here, before a missing or broken keystore could fail later
        // inside signedPatch.
        assertEquals(0, p.waitFor());
        return ks;
    }

    @Test
    public void downloadedPatchIsMergedByTinkerAndTheMergedBroadcastReachesBroadcast01() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patch = signedPatch(keystore());
        // The device's data partition has room for the merge.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // Tinker is installed once a process; this test's process is this test's application.
        ReflectionHelpers.setStaticField(com.tencent.tinker.lib.tinker.Tinker.class, "sInstance", null);
        // Must run after sInstance is cleared so that Tinker is installed again for this
        // application.
        HotFixManager.getInstance().onBeforeApplicationInitialze(app);
        // Reset so that a true value after idling can only come from this test's merge result.
        PlayerState.isCasting = false;

        PhoenixService service = Robolectric.buildService(PhoenixService.class).create().get();
        DownloadInfo download = new DownloadInfo();
        download.patchInfo = new PatchInfo();
        download.patchInfo.patchId = "patch-1";
        download.patchInfo.type = "Tinker";
        download.filePath = patch.getPath();
        download.status = 3;
        // The true flag marks the download as successful; the service should then start
        // TinkerPatchService, which the next lines look for.
        service.handleDownloadResult(true, download);

        // Tinker's patch service (process :patch), then its result service (process :phoenix).
        Intent merge = nextStartedService(app, TinkerPatchService.class);
        assertNotNull(merge);
        // onHandleIntent is protected, so it is called by reflection; it runs synchronously on the
        // test thread rather than on an IntentService worker.
        TinkerPatchService patchService = Robolectric.buildService(TinkerPatchService.class, merge).create().get();
        ReflectionHelpers.callInstanceMethod(patchService, "onHandleIntent", ClassParameter.from(Intent.class, merge));
        Intent result = nextStartedService(app, com.cn21.phoenix.patch.tinker.TinkerResultService.class);
        assertNotNull(result);
        com.cn21.phoenix.patch.tinker.TinkerResultService resultService =
                Robolectric.buildService(com.cn21.phoenix.patch.tinker.TinkerResultService.class, result).create().get();
        // The result intent comes from the merge just run, so it must be found only after the
        // patch service has finished.
        ReflectionHelpers.callInstanceMethod(resultService, "onHandleIntent", ClassParameter.from(Intent.class, result));

        // Advances the main looper five seconds of simulated time so that work posted by the
        // result service gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(PlayerState.isCasting);
        // The patch file's MD5 names both its version directory and the file inside it; that file
        // exists only if the merge copied the patch there.
        String md5 = SharePatchFileUtil.getMD5(patch);
        File patchDir = SharePatchFileUtil.getPatchDirectory(app);
        assertTrue(new File(patchDir, SharePatchFileUtil.getPatchVersionDirectory(md5) + "/"
                + SharePatchFileUtil.getPatchVersionFile(md5)).isFile());
    }

    @Test
    public void cleanupKeepsTheInstalledPatchWhileAnotherProcessHoldsThePatchInfoLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File patchDir = SharePatchFileUtil.getPatchDirectory(app);
        // A 32-character hex string in the shape of an MD5, used to name the installed version
        // directory.
        String md5 = "0123456789abcdef0123456789abcdef";
        File installed = new File(patchDir, SharePatchFileUtil.getPatchVersionDirectory(md5));
        // mkdirs returns true only if it creates the directory, so this also shows the directory
        // did not exist before.
        assertTrue(installed.mkdirs());
        File lockFile = SharePatchFileUtil.getPatchInfoLockFile(patchDir.getAbsolutePath());
        // Records the md5 as the patch info's new version, written under the same lock file the
        // cleanup uses.
        assertTrue(SharePatchInfo.rewritePatchInfoFileWithLock(SharePatchFileUtil.getPatchInfoFile(patchDir.getAbsolutePath()),
                new SharePatchInfo("", md5, false, false, Build.FINGERPRINT, "odex"), lockFile));

        // Tinker's patch process holds the patch info's lock, so the cleanup cannot read which versions are in use.
        try (FileOutputStream out = new FileOutputStream(lockFile); FileLock lock = out.getChannel().lock()) {
            // Cleanup runs while this JVM holds an exclusive FileLock on the lock file for the
            // whole call.
            new TinkerPatchManager().cleanupPatches(app);
        }
        // The version directory has to survive because the cleanup could not find out which
        // versions are in use.
        assertTrue(installed.isDirectory());
    }
}
