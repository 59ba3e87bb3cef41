package com.cn21.ecloud.tv.loader;

import static org.junit.Assert.assertEquals;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FileListLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The loaders the photo, video and music screens call, signed in against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoaderJobsTest {
    /** One server for the class: the tests only read its data. */
    private static CloudServer server;
    private static java.io.File data;
    private BaseActivity activity;

    @BeforeClass
    public static void startCloud() throws Exception {
        data = java.nio.file.Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(data);
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A fresh process has not looked up the family's root folder yet.
        FamilyManager.getInstance().setRootFolder(null);
    }

    /** As the picture tab loads (FileListLoader, folder mode): the first page is kept, and the next screen shows it from the cache first. */
    @Test
    public void firstPageIsCachedAndShownFirstNextTime() throws Exception {
        final Object[] result = new Object[1];
        final List<Object> cached = new ArrayList<Object>();
        FileListLoader.FileListCallback callback = new FileListLoader.FileListCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete(Exception e, com.cn21.ecloud.analysis.bean.FileList list, int page, int size, boolean reset) {
                result[0] = e != null ? e : list;
            }

            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public void onCachedFilesLoaded(ArrayList<com.cn21.ecloud.analysis.bean.File> files) {
                cached.add(files == null ? "none" : files);
            }
        };
        // The picture tab lists the pictures of the family's root folder: put one there.
        java.io.File root = new java.io.File(data, "families/" + server.familyId());
        java.io.File photo = new java.io.File(root, "客厅.jpg");
        java.nio.file.Files.copy(new java.io.File(root, "照片/公园.jpg").toPath(), photo.toPath());
        // The picture tab's cache name and list mode.
        String cacheName = server.familyId() + "_picture_list_data.obj";
        FileListLoader first = new FileListLoader(activity, cacheName, 1, callback);
        first.loadCachedFiles();
        LocalCloud.idleUntil(() -> !cached.isEmpty());
        assertEquals("none", cached.remove(0));
        first.setPageNum(9);
        first.load(1, 60, true, true);
        com.cn21.ecloud.analysis.bean.FileList page = (com.cn21.ecloud.analysis.bean.FileList) await(result);
        photo.delete();
        assertEquals(1, page.fileList.size());

        new FileListLoader(activity, cacheName, 1, callback).loadCachedFiles();
        LocalCloud.idleUntil(() -> !cached.isEmpty());
        List<?> shown = (List<?>) cached.get(0);
        assertEquals(page.fileList.size(), shown.size());
        assertEquals(page.fileList.get(0).id, ((com.cn21.ecloud.analysis.bean.File) shown.get(0)).id);
    }

    private static Object await(final Object[] result) throws Exception {
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return result[0];
    }
}
