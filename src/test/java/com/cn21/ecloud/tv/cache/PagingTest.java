package com.cn21.ecloud.tv.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyFileLoader;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;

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

/**
 * The paging of the picture viewer (FileListPager and the page loaders that PictureLoaderFactory
 * picks), as DisplayPicActivity drives it, against the local cloud's three family photos on three
 * days.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    /** One server for the class: the tests only read its data. */
    private static CloudServer server;
    private BaseActivity activity;
    private final List<List<File>> pages = new ArrayList<List<File>>();
    private final List<Boolean> firsts = new ArrayList<Boolean>();
    private Exception failure;

    @BeforeClass
    public static void startCloud() throws Exception {
        server = LocalCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        LocalCloud.signIn(server.familyId());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Newest photos (list type 0): the viewer shows one, then pages 2 and 3 follow until the last. */
    @Test
    public void newestPhotosPageOnToTheLast() throws Exception {
        FileListPager pager = new FileListPager(1, activity, 0, null, 0, null, null, pageCallback());
        List<File> shown = newestPhotos();
        for (int page = 2; page <= 3; page++) {
            assertTrue(pager.isMoreAvailable(true));
            assertTrue(pager.loadNext());
            awaitPages(page - 1);
            assertEquals(1, pages.get(page - 2).size());
            assertEquals(shown.get(page - 1).id, pages.get(page - 2).get(0).id);
        }
        assertFalse(pager.isMoreAvailable(true));
        assertFalse(pager.loadNext());
        assertFalse(pager.loadPrevious());
    }

    /** One day of one photo ("more" page, list type 1006): one page, and it is the last both ways. */
    @Test
    public void dayOfOnePhotoIsOneLastPage() throws Exception {
        String day = structure().photoTimeStructure.get(0).key;
        BasePageLoader loader = PictureLoaderFactory.create(activity, dayQuery(day), 0, day, listener(), 1006);
        awaitPages(1);
        assertEquals(1, pages.get(0).size());
        assertTrue(firsts.get(0));
        assertFalse(loader.hasPrevious());
        assertFalse(loader.hasNext());
        assertFalse(loader.canLoadPrevious());
        assertFalse(loader.loadNext() && loader.canLoadNext());
    }

    /** A day without photos gives an empty first page and nothing more. */
    @Test
    public void emptyDayEndsPaging() throws Exception {
        String day = "2001-01-01";
        BasePageLoader loader = PictureLoaderFactory.create(activity, dayQuery(day), 0, day, listener(), 1006);
        awaitPages(1);
        assertTrue(pages.get(0).isEmpty());
        assertFalse(loader.hasPrevious());
        assertFalse(loader.canLoadPrevious());
    }

    /**
     * From the photo timeline (list type 1005) the viewer finds the clicked photo's place through
     * the date structure: the photo of the second day is the second of the whole range, on page 1.
     */
    @Test
    public void timelinePlaceComesFromTheDateStructure() throws Exception {
        SPhotoTimeStructure structure = structure();
        CloudPhotoTimeManager.getInstance().setCloudStructure(structure);
        YtCoverAbstract second = structure.photoTimeStructure.get(1);
        PhotoFileRequestParam2 query = dayQuery(second.key);
        query.beginDate = second.key;
        query.endDate = null;
        BasePageLoader loader = PictureLoaderFactory.create(activity, query, 0, second.key, listener(), 1005);
        awaitPages(1);
        assertEquals(3, pages.get(0).size());
        assertFalse(loader.hasPrevious());
        assertFalse(loader.hasNext());
    }

    /** A day's photos (list type 5) open in the viewer before the photo dates have loaded; no more pages follow. */
    @Test
    public void dayPhotosOpenBeforeTheDatesHaveLoaded() {
        CloudPhotoTimeManager.releaseInstance();
        FileListPager pager = new FileListPager(1, activity, 5, DateUtil.today(), 0, null, null, null);
        assertFalse(pager.loadNext());
        assertFalse(pager.loadPrevious());
    }

    /** A day's photos (list type 5) page through the photo dates: from the middle day's photo, next brings the older day's and previous the newer day's. */
    @Test
    public void dayPhotosPageThroughTheDatesBothWays() throws Exception {
        List<File> shown = newestPhotos();
        SPhotoTimeStructure structure = structure();
        CloudPhotoTimeManager.getInstance().setCloudStructure(structure);
        FileListPager pager = new FileListPager(1, activity, 5, structure.photoTimeStructure.get(1).key, 0, null, null, new FileListPager.PageCallback() {
            @Override
            public void onPreviousLoaded(List<File> result) {
                pages.add(result);
            }

            @Override
            public void onNextLoaded(List<File> result) {
                pages.add(result);
            }

            @Override
            public void onFailure(Exception e) {
                failure = e;
            }
        });
        assertTrue(pager.loadNext());
        awaitPages(1);
        assertTrue(pager.loadPrevious());
        awaitPages(2);
        assertEquals(shown.get(2).id, pages.get(0).get(0).id);
        assertEquals(shown.get(0).id, pages.get(1).get(0).id);
    }

    /** A query's photos (list type 6) page on by number: with pages of one, page 2 follows the photo shown. */
    @Test
    public void queryPhotosPageOnByNumber() throws Exception {
        PhotoFileRequestParam2 query = dayQuery(DateUtil.today());
        query.beginDate = "1800-01-01 00:00:00";
        FileListPager pager = new FileListPager(1, activity, 6, null, 0, query, null, pageCallback());
        assertTrue(pager.loadNext());
        awaitPages(1);
        assertEquals(1, pages.get(0).size());
        assertEquals(2, query.pageNum);
    }

    /** A query's videos (list type 4) page on by number the same way: page 2 is asked for and its reply arrives. */
    @Test
    public void queryVideosPageOnByNumber() throws Exception {
        PhotoFileRequestParam record = new PhotoFileRequestParam();
        record.beginDate = "1800-01-01 00:00:00";
        record.endDate = DateUtil.today() + " 23:59:59";
        record.fileType = 3L;
        record.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        FileListPager pager = new FileListPager(1, activity, 4, null, 0, null, record, pageCallback());
        assertTrue(pager.loadNext());
        awaitPages(1);
        assertEquals(2, record.pageNum);
    }

    /** Memory photos of one day (list type 1014): asking for the next page while the first loads keeps it the first. */
    @Test
    public void memoryDayFirstPageStaysFirstWhenNextIsAskedMeanwhile() throws Exception {
        String day = structure().photoTimeStructure.get(0).key;
        BasePageLoader loader = PictureLoaderFactory.create(activity, dayQuery(day), 0, day, listener(), 1014);
        assertFalse(loader.loadNext());
        awaitPages(1);
        assertEquals(1, pages.get(0).size());
        assertTrue(firsts.get(0));
    }

    /** The newest-first memory timeline (list type 1013) opened on today, which has no photos: no day lies before it. */
    @Test
    public void timelineOnADayWithoutPhotosCountsOnlyTheDaysBeforeIt() throws Exception {
        PhotoFileRequestParam2 query = dayQuery(DateUtil.today());
        query.descending = true;
        BasePageLoader loader = PictureLoaderFactory.create(activity, query, 0, DateUtil.today(), listener(), 1013);
        awaitPages(1);
        assertEquals(3, pages.get(0).size());
        assertEquals(1, loader.totalCount);
    }

    private List<File> newestPhotos() throws Exception {
        final List<List<File>> result = new ArrayList<List<File>>();
        new FamilyFileLoader(activity, -1L, new FamilyFileLoader.FileCallback() {
            @Override
            public void onSuccess(List<File> files, boolean hasMore) {
                result.add(files);
            }

            @Override
            public void onError(Exception e) {
                failure = e;
            }
        }).loadNewestFileList(1, 3, 1);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !result.isEmpty() || failure != null;
            }
        });
        check();
        assertEquals(3, result.get(0).size());
        return result.get(0);
    }

    private SPhotoTimeStructure structure() throws Exception {
        final Object[] result = new Object[1];
        new PhotoFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskContext()).loadPhotoTimeStructure(
                "1800-01-01 00:00:00", DateUtil.today() + " 23:59:59", "day", "1", new CallBack<SPhotoTimeStructure>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(SPhotoTimeStructure s) {
                        result[0] = s;
                    }

                    @Override
                    public void onError(Exception e) {
                        failure = e;
                    }
                });
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null || failure != null;
            }
        });
        check();
        assertNotNull(result[0]);
        return (SPhotoTimeStructure) result[0];
    }

    private PhotoFileRequestParam2 dayQuery(String day) {
        PhotoFileRequestParam2 query = new PhotoFileRequestParam2();
        query.beginDate = day + " 00:00:00";
        query.endDate = day + " 23:59:59";
        query.pageNum = 1;
        query.pageSize = 30;
        query.fileType = 1L;
        query.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        return query;
    }

    private BasePageLoader.LoadListener listener() {
        return new BasePageLoader.LoadListener() {
            @Override
            public void onPageLoaded(List<File> datas, boolean isNew) {
                pages.add(datas);
                firsts.add(isNew);
            }

            @Override
            public void onMoreLoaded(List<File> datas) {
                pages.add(datas);
                firsts.add(false);
            }

            @Override
            public void onLoadFailed(Exception e) {
                failure = e;
            }
        };
    }

    private FileListPager.PageCallback pageCallback() {
        return new FileListPager.PageCallback() {
            @Override
            public void onPreviousLoaded(List<File> result) {
                failure = new IllegalStateException("no previous pages for this list");
            }

            @Override
            public void onNextLoaded(List<File> result) {
                pages.add(result);
            }

            @Override
            public void onFailure(Exception e) {
                failure = e;
            }
        };
    }

    private void awaitPages(final int count) throws Exception {
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.size() >= count || failure != null;
            }
        });
        check();
    }

    private void check() throws Exception {
        if (failure != null) {
            throw failure;
        }
    }
}
