/*
 * Runs the app's background jobs against a local cloud server that each test starts and signs
 * into: loading the family's mobile info, listing media for a family the account is not in,
 * deciding kick-out from error codes, fetching the picture minimum size and cleaning cache folders
 * at startup. Callback outcomes land in the shared result, error and done fields, and idle() or
 * LocalCloud.idleUntil polls until the awaited condition holds before the assertions run.
 */
package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.MediaFileListTask;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The family, broadband, kick-out and main-page background jobs, signed in against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {
    private CloudServer server;
    private BaseActivity activity;
    /**
     * result, error and done are written by whichever callback fires; done turns true on success
     * or failure alike, so idle() stops waiting either way.
     */
    private Object result;
    private Exception error;
    private boolean done;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        // Signs in as the family the server hosts; the kick-out test later switches to a different
        // id to leave that family.
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The kicked-out flag is read through KickoutManager's static methods and so outlives a
        // test instance; resetting it keeps one test's kick-out from leaking into the next.
        KickoutManager.reset();
    }

    @After
    public void stop() {
        // Each test starts its own server, so each stops it here.
        server.stop();
    }

    @Test
    public void familyInfoShowsTheMobile() throws Exception {
        // loadMobileInfo reports through Listener.onMobileInfo, which stores the MobileInfo in
        // result and sets done for idle().
        new FamilyInfoLoader(activity, new Listener()).loadMobileInfo();
        idle();
        assertEquals("13800000001", ((MobileInfo) result).mobile);
    }

    @Test
    public void listingAFamilyOfOthersKicksOut() throws Exception {
        final Exception[] posted = new Exception[1];
        Object subscriber = new Object() {
            @Subscriber(tag = "EVENT_TAG_KICKOUT_FAMILY")
            public void onKickout(Exception e) {
                posted[0] = e;
            }
        };
        EventBus.getDefault().register(subscriber);
        try {
            Family other = new Family();
            // Adding 1000 to the server's family id gives an id outside the signed-in family,
            // which the listing request then uses as the current family.
            other.id = server.familyId() + 1000;
            FamilyManager.getInstance().setCurrentFamily(other);
            ListMediaRequestParam request = new ListMediaRequestParam();
            request.mediaType = 1;
            request.pageNum = 1;
            request.pageSize = 2;
            // The callback records the listing outcome, but the test only waits on done and then
            // on the kick-out event, without asserting the outcome itself.
            new MediaFileListTask(null, request, 1, new CallBack<FileList>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(FileList list) {
                    result = list;
                    done = true;
                }

                @Override
                public void onError(Exception e) {
                    error = e;
                    done = true;
                }
            }).executeOnExecutor(activity.getMainExecutor());
            idle();
            // The kick-out event can arrive after the task's callback, so the test waits
            // separately until the subscriber has received it.
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return posted[0] != null;
                }
            });
            assertTrue(KickoutManager.isKickedOut());
            // The posted exception carries the reason that the member info does not exist.
            assertEquals(FamilyResponseException.MEMBER_INFO_NOT_EXIST, ((FamilyResponseException) posted[0]).getReason());
        } finally {
            // EventBus.getDefault() is shared across tests, so the subscriber is removed even when
            // an assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void kickoutOnlyForNonMemberCodes() {
        // Neither a family error with the FamilyExpired code, a cloud error with code 26, nor null
        // sets the flag; only the cloud error with code 219 below does, as the two assertions
        // show.
        KickoutManager.kickOutIfNotMember(new FamilyResponseException("FamilyExpired", "the family's trial is over"));
        KickoutManager.kickOutIfNotMember(new com.cn21.ecloud.netapi.exception.ECloudResponseException(26, "other"));
        KickoutManager.kickOutIfNotMember(null);
        assertFalse(KickoutManager.isKickedOut());
        KickoutManager.kickOutIfNotMember(new com.cn21.ecloud.netapi.exception.ECloudResponseException(219, "gone"));
        assertTrue(KickoutManager.isKickedOut());
    }

    @Test
    public void pictureMinSizeComesFromTheServerDictionary() throws Exception {
        // Zeroing the setting first lets the wait condition detect that the task has written the
        // server's value.
        AppConfig.USE_DOWNLOAD_MIN_SIZE = 0;
        new PictureMinSizeTask(activity, activity, ScaleModeHelper.getDisplayMode()).executeOnExecutor(activity.getSerialExecutor());
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.USE_DOWNLOAD_MIN_SIZE != 0;
            }
        });
        // The server's dictionary entry becomes 200 KiB, that is 204800 bytes.
        assertEquals(200L * 1024, AppConfig.USE_DOWNLOAD_MIN_SIZE);
    }

    @Test
    public void startupCacheCleanEmptiesTheCacheFolders() throws Exception {
        // One 1 KiB file goes in a subfolder of the temp path and one directly in the
        // unfinished-download path, so cleaning must reach nested files.
        final File tmp = new File(StoragePathManager.getInstance().getTmpsPath(), "part/a.tmp");
        final File unfinished = new File(StoragePathManager.getInstance().getDownloadUnfinishedPath(), "b.mp4");
        for (File f : new File[]{tmp, unfinished}) {
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[1024]);
            out.close();
        }
        // What the main page's short-delay task runs.
        MainPageBackgroundProcess.Companion.start(activity);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !tmp.exists() && !unfinished.exists();
            }
        });
        // The temp folder ends with no entries at all, subfolder included, while the
        // unfinished-download folder loses b.mp4 but stays as a directory.
        assertEquals(0, new File(StoragePathManager.getInstance().getTmpsPath()).list().length);
        assertTrue(new File(StoragePathManager.getInstance().getDownloadUnfinishedPath()).isDirectory());
    }

    /**
     * Polls through LocalCloud.idleUntil until a callback has set done.
     */
    private void idle() throws Exception {
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done;
            }
        });
    }

    /** Records the outcome of the one call a test makes. */
    private class Listener implements FamilyInfoLoader.FamilyListener {
        private void ok(Object o) {
            result = o;
            done = true;
        }

        private void fail(Exception e) {
            error = e;
            done = true;
        }

        /**
         * Every success callback goes to ok and every error callback to fail, so any
         * FamilyInfoLoader call ends the wait; callbacks without a payload store Boolean.TRUE.
         */
        @Override public void onMobileInfo(MobileInfo info) { ok(info); }
        @Override public void onMobileInfoError(Exception e) { fail(e); }
        @Override public void onProvinceList(ProvinceList list) { ok(list); }
        @Override public void onProvinceListError(Exception e) { fail(e); }
        @Override public void onBroadbandList(BroadbandList list) { ok(list); }
        @Override public void onBroadbandByMobileError(Exception e) { fail(e); }
        @Override public void onBroadbandListByIp(BroadbandList list) { ok(list); }
        @Override public void onBroadbandByIpError(Exception e) { fail(e); }
        @Override public void onBroadbandInfo(BroadbandInfo info) { ok(info); }
        @Override public void onBindInfoError(Exception e) { fail(e); }
        @Override public void onBroadbandInfoById(BroadbandInfo info) { ok(info); }
        @Override public void onBroadbandInfoError(Exception e) { fail(e); }
        @Override public void onVerifySuccess() { ok(Boolean.TRUE); }
        @Override public void onVerifyError(Exception e) { fail(e); }
        @Override public void onFamilyCreated(Family family) { ok(family); }
        @Override public void onCreateFamilyError(Exception e) { fail(e); }
        @Override public void onFormalFamilyCreated(Family family) { ok(family); }
        @Override public void onCreateFormalFamilyError(Exception e) { fail(e); }
        @Override public void onGdCheckSuccess() { ok(Boolean.TRUE); }
        @Override public void onGdCheckError(Exception e) { fail(e); }
    }
}
