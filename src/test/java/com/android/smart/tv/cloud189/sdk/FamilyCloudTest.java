/*
 * Drives the app's family media listing task and its downloader against a local cloud server. The
 * server is started and signed in before each test and stopped after it. One test pages the media
 * list, downloads the first file in two ranges and checks the joined bytes against the file's
 * listed MD5. The other checks that a released service manager builds a fresh download service
 * after a new sign-in. The listing callback stores its result or error in test state that a
 * polling wait reads, so the assertions run only after the task has called back.
 */
package com.android.smart.tv.cloud189.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.family.FamilyDownloader;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.MediaFileListTask;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.FileList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

/** The family cloud jobs, through the app's own code, against the local cloud server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCloudTest {
    private CloudServer server;
    private BaseActivity activity;
    /**
     * Set by the listing task's error callback; the wait below stops on it as well as on a result,
     * so a failing request ends the wait as soon as it reports.
     */
    private Exception error;

    @Before
    public void signIn() throws Exception {
        // The server is started first because the sign-in takes the family id it serves.
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void mediaFilesArePagedNewestFirstAndDownloadedByRange() throws Exception {
        ListMediaRequestParam request = new ListMediaRequestParam();
        request.mediaType = 1;
        request.orderBy = 3;
        request.descending = true;
        request.pageNum = 1;
        request.pageSize = 2;
        // One-slot array so the anonymous callback can store the page; a captured local variable
        // could not be assigned from inside it.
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
        // count is the total of matching files, 3, while the page of size 2 holds only the first
        // two, so the next two assertions pin the order of those two.
        assertEquals(3, page[0].count);
        assertEquals("夜景.png", page[0].fileList.get(0).name);
        assertEquals("公园.jpg", page[0].fileList.get(1).name);

        com.cn21.sdk.family.netapi.bean.File photo = page[0].fileList.get(0);
        String url = new FamilyServiceNetApi(FamilyManager.getInstance().getSession()).getFileDownloadUrl(photo.id);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        FamilyDownloader downloader = new FamilyDownloader(FamilyManager.getInstance().getSession());
        // The first call asks for 100 bytes from offset 0. The second starts at offset 100 with a
        // length of 0 and is expected to return the file's full size, and the checksum below shows
        // that the two parts together make the whole file.
        assertEquals(100, downloader.downloadFile(url, 0, 100, head, null));
        assertEquals(photo.size, downloader.downloadFile(url, 100, 0, rest, null));
        assertEquals(100, head.size());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(head.toByteArray());
        md5.update(rest.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // Masking gives the byte's unsigned value and %02X prints it as two upper-case digits,
            // so a byte of -1 becomes FF and the digest compares with photo.md5 in that form.
            hex.append(String.format("%02X", b & 0xff));
        }
        assertEquals(photo.md5, hex.toString());
    }

    /** A service manager released at its task's end and used again after a new sign-in makes a downloader for the new session instead of handing out the old session's one. */
    @Test
    public void releasedManagerDownloadsWithTheNewSession() throws Exception {
        FamilyServiceManager manager = new FamilyServiceManager();
        // Taken before the release so the assertion can compare it with what the manager hands out
        // afterwards.
        DownloadApi before = manager.getDownloadService();
        manager.release();
        LocalCloud.signIn(server.familyId());
        assertNotSame(before, manager.getDownloadService());
    }
}
