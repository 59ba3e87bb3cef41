package com.cn21.ecloud.tv.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FileListLoader;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

    /** As the music and file lists page a folder: page 1, then the next ones until a short page. */
    @Test
    public void folderPagesFromTheFirstToTheLast() throws Exception {
        Set<Long> seen = new HashSet<Long>();
        ListMediaRequestParam param = new ListMediaRequestParam();
        param.folderId = -11L;
        param.mediaType = 0;
        param.pageSize = 2;
        long count = -1;
        final Object[] result = new Object[1];
        for (param.pageNum = 1; ; param.pageNum++) {
            result[0] = null;
            new MediaFileListTask(null, param.copy(), 1, LoaderJobsTest.<FileList>recorder(result))
                    .executeOnExecutor(activity.getMainExecutor());
            FileList page = (FileList) await(result);
            count = page.count;
            for (File file : page.fileList) {
                assertTrue("twice: " + file.name, seen.add(file.id));
            }
            if (page.fileList.size() < param.pageSize) {
                break;
            }
        }
        assertEquals(count, seen.size());
        assertTrue(count > param.pageSize);
    }

    /** As the photo timeline loads: the date structure first, then each date's photos. */
    @Test
    public void photosByDateFollowTheDateStructure() throws Exception {
        final PhotoFileLoaderAgent loader = new PhotoFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskContext());
        final Object[] result = new Object[1];
        loader.loadPhotoTimeStructure("1800-01-01 00:00:00", DateUtil.today() + " 23:59:59", "day", "1", recorder(result));
        SPhotoTimeStructure structure = (SPhotoTimeStructure) await(result);
        CloudPhotoTimeManager manager = CloudPhotoTimeManager.getInstance();
        manager.setCloudStructure(structure);
        assertEquals(3, structure.getCountSum());

        int photos = 0;
        for (String date = manager.getFirstDate(); date != null; date = manager.getNextDate(date)) {
            PhotoFileRequestParam2 query = new PhotoFileRequestParam2();
            query.beginDate = date.substring(0, 10) + " 00:00:00";
            query.endDate = date.substring(0, 10) + " 23:59:59";
            query.pageNum = 1;
            query.pageSize = 8;
            query.fileType = 1L;
            query.familyId = FamilyManager.getInstance().getCurrentFamilyId();
            result[0] = null;
            loader.loadMemoryFiles(query, recorder(result));
            MemoryFileList day = (MemoryFileList) await(result);
            assertEquals(countOf(structure, date), day.photoFile.size());
            for (MemoryAlbumFile file : day.photoFile) {
                assertTrue(file.shootTime + " on " + date, file.shootTime.startsWith(date.substring(0, 10)));
            }
            photos += day.photoFile.size();
        }
        assertEquals(3, photos);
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

    private static long countOf(SPhotoTimeStructure structure, String date) {
        for (YtCoverAbstract day : structure.photoTimeStructure) {
            if (date.startsWith(day.key)) {
                return day.count;
            }
        }
        return 0;
    }

    private static <T> CallBack<T> recorder(final Object[] result) {
        return new CallBack<T>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(T value) {
                result[0] = value == null ? new NullPointerException("no result") : value;
            }

            @Override
            public void onError(Exception e) {
                result[0] = e;
            }
        };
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
