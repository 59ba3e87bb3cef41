package com.android.smart.tv.cloud189.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.netapi.family.FamilyDownloader;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.MediaFileListTask;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Callable;

/** The family cloud jobs, through the app's own code, against the local cloud server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCloudTest {
    private CloudServer server;
    private BaseActivity activity;
    private List<Family> families;
    private Exception error;
    private boolean done;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void qrLoginKeepsTokenAndFamilySession() {
        assertTrue(FamilyManager.getInstance().getSession().isAvailable());
        assertNotNull(AccessTokenManager.getInstance().getAccessToken());
    }

    @Test
    public void smsLoginTakesTheSentCodeAndRefusesAWrongOne() throws Exception {
        FamilyManager.getInstance().clearAll();
        FamilyLogin login = new FamilyLogin();
        login.getDynamicPwd("13800000001");
        String code = server.smsCode("13800000001");
        try {
            login.startDynamicPwdLogin("13800000001", code.equals("000000") ? "111111" : "000000");
            fail();
        } catch (ECloudResponseException e) {
            assertEquals(20, e.getReason());
        }
        assertEquals(null, FamilyManager.getInstance().getSession());
        login.getDynamicPwd("13800000001");
        login.startDynamicPwdLogin("13800000001", server.smsCode("13800000001"));
        assertTrue(FamilyManager.getInstance().getSession().isAvailable());
    }

    @Test
    public void familyListShowsTheTrialFamilyWhichExpiresUnlessPaid() throws Exception {
        loadFamilies();
        assertEquals(1, families.size());
        Family family = families.get(0);
        assertEquals("我的家庭", family.remarkName);
        assertEquals(1L, family.type);
        assertFalse(FamilyManager.isExpired(family));

        server.age(family.id, 200L * 24 * 3600 * 1000);
        loadFamilies();
        assertEquals(103, ((FamilyResponseException) error).getReason());

        server.setPaid(family.id);
        loadFamilies();
        assertEquals(2L, families.get(0).type);
        assertFalse(FamilyManager.isExpired(families.get(0)));
    }

    @Test
    public void renameAndNewMemberAreKeptAndDuplicatesRefused() throws Exception {
        loadFamilies();
        long familyId = families.get(0).id;
        FamilyMemberManager members = new FamilyMemberManager(activity);
        members.updateFamilyRemark(familyId, "客厅", "renameFamily", operation());
        idle();
        assertEquals(null, error);
        members.addMember(familyId, "13800000002", operation());
        idle();
        assertEquals(null, error);
        members.addMember(familyId, "13800000002", operation());
        idle();
        assertEquals(27, ((FamilyResponseException) error).getReason());

        loadFamilies();
        assertEquals("客厅", families.get(0).remarkName);
    }

    @Test
    public void mediaFilesArePagedNewestFirstAndDownloadedByRange() throws Exception {
        ListMediaRequestParam request = new ListMediaRequestParam();
        request.mediaType = 1;
        request.orderBy = 3;
        request.descending = true;
        request.pageNum = 1;
        request.pageSize = 2;
        final FileList[] page = new FileList[1];
        new MediaFileListTask(null, request, 1, new CallBack<FileList>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(FileList result) {
                page[0] = result;
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        }).executeOnExecutor(activity.getMainExecutor());
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page[0] != null || error != null;
            }
        });
        assertEquals(3, page[0].count);
        assertEquals("夜景.png", page[0].fileList.get(0).name);
        assertEquals("公园.jpg", page[0].fileList.get(1).name);

        com.cn21.sdk.family.netapi.bean.File photo = page[0].fileList.get(0);
        String url = new FamilyServiceNetApi(FamilyManager.getInstance().getSession()).getFolderName(photo.id);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        FamilyDownloader downloader = new FamilyDownloader(FamilyManager.getInstance().getSession());
        assertEquals(100, downloader.downloadFile(url, 0, 100, head, null));
        assertEquals(photo.size, downloader.downloadFile(url, 100, 0, rest, null));
        assertEquals(100, head.size());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(head.toByteArray());
        md5.update(rest.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02X", b & 0xff));
        }
        assertEquals(photo.md5, hex.toString());
    }

    private void loadFamilies() throws Exception {
        families = null;
        error = null;
        done = false;
        new FamilyListLoader(activity, new FamilyListLoader.FamilyListCallback() {
            @Override
            public void onFamiliesLoaded(List<Family> loaded) {
                families = loaded;
                done = true;
            }

            @Override
            public void onFamiliesError(Exception e) {
                error = e;
                done = true;
            }
        }).loadFamilies();
        idle();
    }

    private FamilyMemberManager.OperationCallback operation() {
        error = null;
        done = false;
        return new FamilyMemberManager.OperationCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onFailure(Exception e) {
                error = e;
                done = true;
            }
        };
    }

    private void idle() throws Exception {
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done;
            }
        });
    }
}
