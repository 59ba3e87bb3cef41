package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PlayUrlResult;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal-cloud jobs of the app's own request classes (DirectNetApi through ServicePool, the
 * older FrontendService), against the local cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCloudTest {
    private CloudServer server;
    private Session2 session;
    private PlatformApi api;

    @Before
    public void logInByQrCode() throws Exception {
        server = LocalCloud.start();
        FrontendService frontend = ECloudServiceFactory.get().createSessionService();
        String qrCode = frontend.getQRCode("sn-1");
        Session login = frontend.loginByQRCode(qrCode, "TELEANDROIDTV", "1.0", "sn-1", "model", "Android", "35",
                "WIFI", "", "channel");
        assertTrue(login.isAvailable());
        session = new Session2(login.getLoginName(), login.getSessionKey(), login.getSessionSecret(),
                login.getKeepAlive());
        // A service pooled by an earlier test class keeps that test's server address: take it out first.
        ServicePool.getInstance().acquirePlatformService(session).abortService();
        api = ServicePool.getInstance().acquirePlatformService(session);
    }

    @After
    public void stop() {
        // Not handed back to the pool: a pooled service keeps the proxy of this test's server.
        api.abortService();
        server.stop();
    }

    @Test
    public void listsFilesByNameAndByTime() throws Exception {
        FileList byName = api.listFilesByName(-1, 0, 0, -1, 0, 0, "filename", null, 1, 100);
        assertTrue(byName.count > 0);
        assertEquals(byName.count, byName.folderList.size() + byName.fileList.size());
        for (int i = 1; i < byName.fileList.size(); i++) {
            assertTrue(byName.fileList.get(i - 1).name.compareTo(byName.fileList.get(i).name) <= 0);
        }
        // The last two arguments are the page number and size, as the file manager passes them.
        FileList firstOnly = api.listFilesByName(-1, 0, 0, -1, 0, 0, "filename", null, 1, 1);
        assertEquals(1, firstOnly.folderList.size() + firstOnly.fileList.size());

        FileList byTime = api.listFilesPaged(0, 0, 0, 0, 0, 0, 1, null, null, 0, 0);
        assertTrue(byTime.fileList.size() > 0);
        for (int i = 1; i < byTime.fileList.size(); i++) {
            assertTrue(byTime.fileList.get(i - 1).lastOpTime.compareTo(byTime.fileList.get(i).lastOpTime) >= 0);
        }
    }

    @Test
    public void getsPlayUrlAndDownloadAddressOfAFile() throws Exception {
        File video = firstOfType(3);
        PlayUrlResult play = api.getPlayUrl(video.id);
        assertTrue(play.url.startsWith(server.getUrl()));
        assertTrue(api.getFolderName(video.id).contains("/download/" + video.id));
    }

    @Test
    public void listsPhotosAndTheirDates() throws Exception {
        PhotoFileList photos = api.listPhotos(null, null, 100, 0, null, null, null, null, null, null, null, null, null,
                null);
        assertTrue(photos.count > 0);
        assertEquals(photos.count, photos.photoFiles.size());
        SPhotoTimeStructure dates = api.getPhotoTimeStructureByDate(null, null, null, null, null, null);
        assertEquals("success", dates.code);
        assertNotNull(dates.photoTimeStructure);
    }

    @Test
    public void serverErrorBecomesTheExceptionWithItsReason() throws Exception {
        try {
            api.getPlayUrl(987654321L);
            fail();
        } catch (ECloudResponseException e) {
            assertEquals(ECloudResponseException.FILE_NOT_FOUND, e.getReason());
        }
    }

    @Test
    public void anExpiredFamilysFilesAreRefusedAsOnTheFamilyApi() throws Exception {
        long familyId = server.familyId();
        assertTrue(api.listFiles(-1, familyId, 0, 0, null, null, 1, 100, session).count > 0);
        server.age(familyId, 200 * 24L * 3600 * 1000);
        try {
            api.listFiles(-1, familyId, 0, 0, null, null, 1, 100, session);
            fail();
        } catch (ECloudResponseException e) {
            assertEquals("the family's trial is over", e.getMessage());
        }
    }

    @Test
    public void requestSignedWithAnotherSecretIsRefused() throws Exception {
        Session2 forged = new Session2(session.getLoginName(), session.getSessionKey(), "not-the-secret",
                session.getKeepAlive());
        PlatformApi forgedApi = new com.cn21.ecloud.netapi.family.DirectNetApi(forged);
        try {
            forgedApi.getPlayUrl(firstOfType(3).id);
            fail();
        } catch (ECloudResponseException e) {
            assertEquals(ECloudResponseException.INVALID_SIGNATURE, e.getReason());
        }
        assertFalse(api.getPlayUrl(firstOfType(3).id).url.isEmpty());
    }

    private File firstOfType(int mediaType) throws Exception {
        for (File file : api.listFilesPaged(0, 0, 0, 0, 0, 0, 1, null, null, 0, 0).fileList) {
            if (file.type == mediaType) {
                return file;
            }
        }
        throw new AssertionError("no file of type " + mediaType);
    }
}
