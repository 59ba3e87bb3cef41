/*
 * Runs the app's update checks in Robolectric: the family cloud version check against a local
 * cloud server, and the market check. checkVersion starts a server in a temporary data folder per
 * test, offers a version, signs in, runs AppUpdater.checkUpdate and waits on the main looper until
 * the checked or failed slot is filled. Results also pass on to a real UpdateCheckListener, so any
 * update dialog appears as it would on the main page. download reads checked[0], so a test must
 * call checkVersion before it, and stop shuts down whichever server checkVersion left in the
 * field.
 */
package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The main page's update checks: the family cloud's version check and the TV market's check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Set only by checkVersion, so it stays null in tests that never call it.
     */
    private CloudServer server;
    /**
     * Filled by onUpdateAvailable; the wait in checkVersion ends when this or failed becomes
     * non-null.
     */
    private final FamilyClientVersionCheck[] checked = new FamilyClientVersionCheck[1];
    private final Exception[] failed = new Exception[1];
    /**
     * Created per test instance, so each test's server starts on its own data folder.
     */
    private final File dataDir = Files.createTempDirectory("cloud-data").toFile();

    /**
     * Declares IOException only because the dataDir initializer can throw it, and field
     * initializers run inside the constructor.
     */
    public UpdateCheckTest() throws IOException {
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void versionCheckFindsNoNewerVersionAndShowsNoDialog() throws Exception {
        // A null offered version still yields a result, one with needUpdated false, rather than an
        // error.
        checkVersion(null);
        assertNull(failed[0]);
        assertNotNull(checked[0]);
        assertFalse(checked[0].needUpdated());
        // The real listener got that result too and showed no dialog for it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        checkVersion("9.9.9");
        assertTrue(checked[0].needUpdated());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's version field shows the offered version name unchanged.
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.t_version_text)).getText().toString());
    }

    @Test
    public void aDownloadedPackageIsKeptOnlyWithTheAppsOwnSignature() throws Exception {
        new File(dataDir, "client").mkdirs();
        // Puts a small file starting with the ZIP local header bytes where the server keeps client
        // packages, so version 9.9.9 has something to serve.
        Files.write(new File(dataDir, "client/9.9.9.apk").toPath(), new byte[] {'P', 'K', 3, 4});
        checkVersion("9.9.9");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Gives the installed app signature 0a0b, the one each downloaded archive is compared
        // against.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        // Where the download lands (AppUpdater.downloadApk's save folder and name).
        String saveDir = StoragePathManager.getInstance().getDownloadFinishedPath();
        // On a host where the download folder resolves under /data/data/ and /tmp exists, the file
        // is looked for in /tmp/ instead.
        saveDir = saveDir.startsWith("/data/data/") && new File("/tmp").exists() ? "/tmp/" : saveDir;
        File apk = new File(saveDir + "cloud189_v9.9.9.apk");
        PackageInfo other = new PackageInfo();
        other.signatures = new Signature[] {new Signature("0c0d")};
        // Robolectric now reports signature 0c0d for the archive at that path, which differs from
        // the app's.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), other);
        assertTrue(download() instanceof IllegalStateException);
        // A mismatched package must not be left on disk after the error.
        assertFalse(apk.exists());

        PackageInfo same = new PackageInfo();
        same.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), same);
        // With the matching signature, success reports the same absolute path the test computed.
        assertEquals(apk.getAbsolutePath(), download());
        // Removes the kept file so later runs start without it.
        apk.delete();
    }

    /** A download begun as the screen closes gets no progress dialog, and its progress reports then pass by. */
    @Test
    public void progressOfADownloadBegunAsTheScreenClosesPassesBy() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Finished before the listener exists; the test passes only if onStart with a null task
        // and the progress report of 1024 of 4096 throw nothing.
        activity.finish();
        AppUpdater.DownloadListener listener = AppUpdater.createDownloadListener(activity);
        listener.onStart(null);
        listener.onProgress(4096, 1024);
    }

    /** Downloads the offered package as the update dialog does: the saved path, or the error. */
    private Object download() throws Exception {
        // Holds either the saved path or the exception; the wait below ends on whichever comes
        // first.
        final Object[] outcome = new Object[1];
        AppUpdater.downloadApk(true, checked[0], new AppUpdater.DownloadListener() {
            @Override
            public void onStart(CancelableTask task) {
            }

            @Override
            public void onDownloadSuccess(String downloadFile) {
                outcome[0] = new File(downloadFile).getAbsolutePath();
            }

            @Override
            public void onError(Exception e, FamilyClientVersionCheck result) {
                outcome[0] = e;
            }

            @Override
            public void onProgress(long total, long loaded) {
            }
        });
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        return outcome[0];
    }

    /** Runs the main page's version check (AppUpdater with its UpdateCheckListener) against the server. */
    private void checkVersion(String offered) throws Exception {
        server = LocalCloud.start(dataDir);
        server.setLatestVersion(offered);
        LocalCloud.signIn(server.familyId());
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The listener of the main page's long-delay task, watched for its result.
        final UpdateCheckListener shown = new UpdateCheckListener(activity);
        // onError is not forwarded to the real listener, so failures are only recorded here.
        new AppUpdater(activity).checkUpdate(new AppUpdater.UpdateCheckListener() {
            @Override
            public void onStart(CancelableTask task) {
                shown.onStart(task);
            }

            @Override
            public void onUpdateAvailable(FamilyClientVersionCheck result) {
                checked[0] = result;
                shown.onUpdateAvailable(result);
            }

            @Override
            public void onError(Exception e) {
                failed[0] = e;
            }
        });
        // Ends on either outcome, so a failing check returns instead of waiting for a result that
        // never comes.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked[0] != null || failed[0] != null;
            }
        });
    }

    @Test
    public void marketCheckWithoutMarketAppReportsError() throws Exception {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final int[] errors = {0};
        final boolean[] result = {false};
        // Upgrade mode 1 (no UPGRADE_MODE meta-data) checks through the market2 app, which is not here.
        new UpdateChecker(activity, new UpdateChecker.UpdateCallback() {
            @Override
            public void onResult(UpdateChecker c, boolean needUpdate) {
                result[0] = true;
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        }, 1).checkUpdate();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errors[0] > 0;
            }
        });
        // Exactly one error, and onResult never ran.
        assertEquals(1, errors[0]);
        assertFalse(result[0]);
    }
}
