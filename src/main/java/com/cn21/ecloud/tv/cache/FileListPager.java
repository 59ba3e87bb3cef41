/*
 * Pages through file lists for the TV screens by fetching one page at a time from one of several
 * back-end loaders. The constructor reads an integer source code and builds only the loader,
 * cursor and request objects that source needs. loadNext and loadPrevious then try a fixed chain
 * of branches and use the first one whose objects are non-null and whose has-more flag is set.
 * Results come back through helper callback objects that each hold this pager. They write its
 * package-private fields (loadedCount, loading, the has-more flags) and pass the page to
 * PageCallback. The loading flag allows only one request at a time, and forward records which
 * direction that request took.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.FamilyFileLoader;
import com.cn21.ecloud.tv.business.FileListManager;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.loader.MyAlbumFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PersonFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.loader.VideoFileLoaderAgent;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;
import com.cn21.sdk.family.netapi.bean.VideoFileList;

import java.util.List;

/**
 * 电视版使用，用于各个地方的文件列表翻页
 *
 */
public class FileListPager {
    /**
     * Starts equal to pageSize, and the result callbacks add each delivered page's size to it.
     * Offset-based branches derive the page to ask for as floor(loadedCount / pageSize) + 1. For
     * example, with pageSize 30 the first loadNext asks for page 2, and after 30 more files arrive
     * it asks for page 3.
     */
    int loadedCount = 0;
    int pageSize = 0;
    private int sourceType = -1;// 文件列表来源
    boolean backwardEnabled = true;
    /**
     * Set by loadNext to true and by loadPrevious to false before any request is made.
     * setMoreAvailable and the result callbacks read it to decide which flag to update and which
     * PageCallback method to call.
     */
    boolean forward = false;

    /**
     * nextHasMore gates loadNext and previousHasMore gates loadPrevious.
     */
    boolean nextHasMore = true;
    private boolean previousHasMore = true;
    /**
     * Set when a request starts and cleared by the result callbacks on success or error, or
     * directly when no request is sent. While it is set, both load methods return without doing
     * anything. If a request never reports back, paging stays blocked.
     */
    boolean loading = false;
    /**
     * Only sources 0 to 3 use it, to pick the type argument passed to their loader: 1 when true, 3
     * when false.
     */
    boolean pageStartsAtOne;

    /**
     * Receives every page and failure. It is dereferenced without a null check in the result
     * callbacks, so it must be non-null once a load starts.
     */
    PageCallback callback = null;
    FamilyFileLoader pageLoader = null;
    FileListManager albumLoader = null;
    PhotoFileLoaderAgent fileLoader = null;
    MyAlbumFileLoaderAgent shareLoader = null;
    AlbumPager localCursor = null;
    LegacyPhotoPager photoSource = null;
    DatePageCursor memorySource = null;
    PhotoPager photoSearchSource = null;

    private BaseActivity activity;
    private long shareId;
    private boolean initialized = true;
    PhotoFileRequestParam2 queryParam = null;
    PhotoFileRequestParam photoQuery = null;
    MemoryRequestParam memoryQuery = null;
    FileRequestParam photoSearchParam = null;

    VideoFileLoaderAgent photoListTask = null;
    PersonFileLoaderAgent photoSearchTask = null;
    PhotoAlbumManager memoryLoader = null;

    /**
     * Created once per pager. Each listener keeps a reference back to this instance, so loaders
     * that complete later update this pager's own state.
     */
    private FamilyFileLoader.FileCallback loaderListener = new PagerLoaderListener(this);
    private FileListManager.FileListCallback albumListener = new FileListResultCallback(this);
    CallBack<MemoryFileList> photoPageCallback = new PhotoPageCallback(this);
    CallBack<PhotoFileList> photoPageCallbackBackward = new PhotoListCallback(this);
    CallBack<MemoryFileList> videoPageCallback = new VideoListCallBack(this);
    CallBack<VideoFileList> videoPageCallbackBackward = new VideoPageCallBack (this);
    CallBack<AlbumFileList> albumPageCallback = new AlbumListCallBack(this);
    CallBack<com.cn21.ecloud.analysis.bean.PhotoFileList> photoSearchCallback = new PhotoSearchListCallback(this);
    CallBack<com.cn21.ecloud.analysis.bean.PhotoFileList> photoSearchCallbackBackward = new PhotoSearchPageCallback(this);
    CallBack<MemoryFileList> memoryPageCallback = new MemoryPageCallback(this);
    CallBack<MemoryFileList> memoryPageCallbackBackward = new MemoryAlbumCallback(this);

    /**
     * The sources are 0 to 12 and 55, and any other value leaves every loader null. param and
     * record are used only by the sources that read them. pageSize both seeds loadedCount and
     * sizes each request.
     */
    public FileListPager(int pageSize, BaseActivity activity, int source, String identifier, long shareId, PhotoFileRequestParam2 param, PhotoFileRequestParam record, PageCallback callback) {
        this.activity = activity;
        this.loadedCount = pageSize;
        this.pageSize = pageSize;
        this.callback = callback;
        this.sourceType = source;

        // The source decides which fields are non-null, and that in turn decides which branch of
        // loadNext and loadPrevious runs.
        switch (source) {
            case 0:
                // -1: no folder, the newest files of the whole family.
                pageLoader = new FamilyFileLoader(this.activity, -1L, loaderListener);
                pageStartsAtOne = true;
                break;
            case 1:
                // Without a record the loader is built with no folder (-1).
                if (record != null)
                    pageLoader = new FamilyFileLoader(this.activity, Long.valueOf(record.albumId),  loaderListener);
                else
                    pageLoader = new FamilyFileLoader(this.activity, -1L, loaderListener);
                pageStartsAtOne = false;
                break;
            case 2:
                albumLoader = new FileListManager(this.activity, albumListener);
                pageStartsAtOne = true;
                break;
            case 3:
                albumLoader = new FileListManager(this.activity, albumListener);
                pageStartsAtOne = false;
                break;
            case 4:
                // Without a record, photoQuery stays null and no branch of loadNext matches source
                // 4. Loading then returns false.
                if (record != null) {
                    photoQuery = record;
                }
                photoListTask = new VideoFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            case 5:
                // The cursor is set up before the loader. loadNext and loadPrevious ask it for the
                // request parameters of each page.
                localCursor = new AlbumPager(identifier, pageSize);
                localCursor.init(false);
                fileLoader = new PhotoFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            case 6:
                if (param != null) {
                    queryParam = param;
                }
                fileLoader = new PhotoFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            case 7:
                this.shareId = shareId;
                localCursor = new AlbumPager(identifier, pageSize);
                localCursor.init(true);
                shareLoader = new MyAlbumFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController(), shareId);
                break;
            case 8:
                this.shareId = shareId;
                if (param != null) {
                    queryParam = param;
                }
                shareLoader = new MyAlbumFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController(), shareId);
                break;
            case 9:
                if (param != null) {
                    // A fresh FileRequestParam is built, so setting pageNum and pageSize on it
                    // later leaves the caller's param unchanged.
                    photoSearchParam = new FileRequestParam();
                    photoSearchParam.beginDate = param.beginDate;
                    photoSearchParam.endDate = param.endDate;
                    photoSearchParam.classId = param.classId;
                    photoSearchParam.pageNum = param.pageNum;
                    photoSearchParam.pageSize = param.pageSize;
                    photoSearchParam.bigClassId = param.bigClassId;
                    photoSearchParam.familyId = param.familyId;
                    photoSearchParam.interval = param.interval;
                }
                photoSearchSource = new PhotoPager(identifier, pageSize, photoSearchParam);
                photoSearchSource.init();
                photoSearchTask = new PersonFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            case 10:
                if (param != null) {
                    photoSearchParam = new FileRequestParam();
                    // Time-of-day suffixes turn the two dates into a range from the start of
                    // beginDate to the end of endDate.
                    photoSearchParam.beginDate = param.beginDate + " 00:00:00";
                    photoSearchParam.endDate = param.endDate + " 23:59:59";
                    photoSearchParam.classId = param.classId;
                    photoSearchParam.pageNum = param.pageNum;
                    photoSearchParam.pageSize = param.pageSize;
                    photoSearchParam.bigClassId = param.bigClassId;
                    photoSearchParam.familyId = param.familyId;
                    photoSearchParam.interval = param.interval;
                }

                photoSearchTask = new PersonFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            case 11:
                if (param != null) {
                    memoryQuery = new MemoryRequestParam();
                    memoryQuery.beginDate = param.beginDate;
                    memoryQuery.endDate = param.endDate;
                    memoryQuery.albumId = param.classId;

                    memoryQuery.pageNum = param.pageNum;
                    memoryQuery.pageSize = param.pageSize;

                    memoryQuery.familyId = param.familyId;
                    memoryQuery.descending = param.descending;
                    memoryQuery.fileType = param.fileType;
                } else if (record != null) {
                    memoryQuery = new MemoryRequestParam();
                    memoryQuery.beginDate = record.beginDate;
                    memoryQuery.endDate = record.endDate;
                    memoryQuery.albumId = record.albumId;

                    memoryQuery.pageNum = record.pageNum;
                    memoryQuery.pageSize = record.pageSize;

                    memoryQuery.familyId = record.familyId;
                    memoryQuery.descending = record.descending;
                    memoryQuery.fileType = record.fileType;
                }
                // Only source 11 builds this date cursor. Source 12 has no cursor and pages by
                // offset through memoryQuery.
                memorySource = new DatePageCursor(identifier, pageSize, memoryQuery);
                memorySource.init();
                memoryLoader = new PhotoAlbumManager(activity);
                break;
            case 12:
                if (param != null) {
                    memoryQuery = new MemoryRequestParam();
                    // Both bounds come from beginDate, so the query covers that one day.
                    memoryQuery.beginDate = param.beginDate + " 00:00:00";
                    memoryQuery.endDate =  param.beginDate + " 23:59:59";
                    memoryQuery.albumId = param.classId;

                    memoryQuery.pageNum = param.pageNum;
                    memoryQuery.pageSize = param.pageSize;

                    memoryQuery.familyId = param.familyId;
                    memoryQuery.descending = param.descending;
                    memoryQuery.fileType = param.fileType;
                } else if (record != null) {
                    memoryQuery = new MemoryRequestParam();
                    memoryQuery.beginDate = record.beginDate + " 00:00:00";
                    memoryQuery.endDate =  record.beginDate + " 23:59:59";
                    memoryQuery.albumId = record.albumId;

                    memoryQuery.pageNum = record.pageNum;
                    memoryQuery.pageSize = record.pageSize;

                    memoryQuery.familyId = record.familyId;
                    memoryQuery.descending = record.descending;
                    memoryQuery.fileType = record.fileType;
                }
                memoryLoader = new PhotoAlbumManager(activity);
                break;
            case 55:
                photoSource = new LegacyPhotoPager(identifier, pageSize);
                photoSource.init(false);
                photoListTask = new VideoFileLoaderAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
                break;
            default:
                break;
        }
    }

    /**
     * When fileLoader, shareLoader, photoSearchTask or memoryLoader is set, next selects
     * nextHasMore and otherwise previousHasMore. Every other source reports nextHasMore for both
     * directions.
     */
    public boolean isMoreAvailable(boolean next) {
        // The four loaders checked here give a direction-specific answer. Every other source,
        // including 0 to 4 and 55, gets nextHasMore whatever next is.
        return (fileLoader != null ?
                (next ? nextHasMore : previousHasMore) :
                    (shareLoader != null ?
            (next ? nextHasMore : previousHasMore) :
                (photoSearchTask != null ?
            (next ? nextHasMore:previousHasMore) :
                (memoryLoader != null ?
            (next ? nextHasMore:previousHasMore) :
                nextHasMore))));
    }

    /**
     * When photoListTask is set (sources 4 and 55), the flag for the requested direction is
     * returned. Otherwise nextHasMore is returned.
     */
    public boolean isMoreAvailableForPhotoSearch(boolean next) {
        return (photoListTask != null ?
                (next ? nextHasMore:previousHasMore) :
                nextHasMore);
    }

    /**
     * Returns true when a request was sent or one is already in flight, and false when nothing was
     * sent. The branch order matters: cursor branches come before the offset branches that test
     * the same loader. Each cursor branch assigns the query field that the later branch also
     * checks.
     */
    public synchronized boolean loadNext() {
        boolean result = true;

        if(!this.loading) {
            this.forward = true;
            this.loading = true;
            if (pageLoader != null && nextHasMore) {
                // Both pageStartsAtOne loaders map it to the same type code: 1 when true, 3 when
                // false.
                int type = pageStartsAtOne ? 1 : 3;
                pageLoader.loadNewestFileList((int) Math.floor((double) loadedCount / (double) pageSize) + 1, pageSize, type);
            } else if (albumLoader != null && nextHasMore) {
                int type = pageStartsAtOne ? 1 : 3;
                albumLoader.loadFiles(type, (int) Math.floor((double) loadedCount / (double) pageSize) + 1, pageSize);
            } else if (localCursor != null && fileLoader != null && nextHasMore) {
                queryParam = localCursor.getNextPage();
                if (queryParam != null) {
                    // In display mode two the family id is left null. Otherwise it is set to the
                    // current family id.
                    queryParam.familyId = PlayerState.isDisplayModeTwo() ? null : FamilyManager.getInstance().getCurrentFamilyId();
                    fileLoader.loadMemoryFiles(queryParam, photoPageCallback);
                } else {
                    // forward was set above, so this clears nextHasMore.
                    this.setMoreAvailable(false);
                    this.loading = false;
                    result = false;
                }
            } else if (photoSource != null && photoListTask != null && nextHasMore) {
                photoQuery = photoSource.getNextPage();
                if (photoQuery == null) {
                    this.setMoreAvailable(false);
                    this.loading = false;
                    result = false;
                } else {
                    photoListTask.loadVideoList(photoQuery, videoPageCallback);
                }
            } else if (queryParam != null && fileLoader != null && nextHasMore) {
                // When the query carries a listMediaParam, its page number and size are set and it
                // is sent instead of the outer query.
                if (queryParam.listMediaParam != null) {
                    queryParam.listMediaParam.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                    queryParam.listMediaParam.pageSize = pageSize;
                    fileLoader.loadListMediaParam(queryParam.listMediaParam, memoryPageCallbackBackward);
                } else {
                    queryParam.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                    queryParam.pageSize = pageSize;
                    fileLoader.loadMemoryFiles(queryParam, memoryPageCallbackBackward);
                }
            } else if (photoQuery != null && photoListTask != null && nextHasMore) {
                if (photoQuery.listMediaParam != null) {
                    photoQuery.listMediaParam.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                    photoQuery.listMediaParam.pageSize = pageSize;
                    photoListTask.loadByListMediaParam(photoQuery.listMediaParam, memoryPageCallbackBackward);
                } else {
                    photoQuery.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                    photoQuery.pageSize = pageSize;
                    photoListTask.loadVideoList(photoQuery, memoryPageCallbackBackward);
                }

            } else if (localCursor != null && shareLoader != null && nextHasMore) {
                queryParam = localCursor.getNextPage();
                if (queryParam != null) {
                    shareLoader.loadFileList(shareId, queryParam, albumPageCallback);
                } else {
                    this.setMoreAvailable(false);
                    this.loading = false;
                    result = false;
                }
            } else if (photoSearchSource != null && photoSearchTask != null && nextHasMore) {
                photoSearchParam = photoSearchSource.getNextPage();
                if (photoSearchParam != null) {
                    photoSearchTask.loadPhotoList(photoSearchParam, photoSearchCallback);
                } else {
                    this.setMoreAvailable(false);
                    this.loading = false;
                    result = false;
                }
            } else if (photoSearchParam != null && photoSearchTask != null && nextHasMore) {
                photoSearchParam.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                photoSearchParam.pageSize = pageSize;
                photoSearchTask.loadPhotoList(photoSearchParam, photoSearchCallbackBackward);
            } else if (memorySource != null && memoryLoader != null && nextHasMore) {
                // A null parameter ends forward paging for good, because nextHasMore is cleared.
                memoryQuery = memorySource.buildNextPageParam();
                if (memoryQuery != null) {
                    memoryLoader.loadMemoryFiles(memoryQuery, memoryPageCallback);
                } else {
                    setMoreAvailable(false);
                    loading = false;
                    result = false;
                }
            } else if (memoryQuery != null && memoryLoader != null && nextHasMore) {
                memoryQuery.pageNum = (int) Math.floor((double) loadedCount / (double) pageSize) + 1;
                memoryQuery.pageSize = pageSize;
                memoryLoader.loadMemoryFiles(memoryQuery, memoryPageCallbackBackward);
            } else {
                this.loading = false;
                result = false;
            }
        }
        return result;
    }

    /**
     * Only the four cursor-based sources can page backward. All others fall to the last branch and
     * return false. result starts false, and only a branch that sends a request sets it to true.
     */
    public synchronized boolean loadPrevious() {
        // 正在加载时返回 true
        boolean result = true;

        if(!this.loading) {
            result = false;
            this.forward = false;
            this.loading = true;
            // Before handing out a page, the cursor decides whether an earlier page exists.
            // Offset-based sources have no previous page here.
            if (localCursor != null && fileLoader != null && previousHasMore) {
                queryParam = localCursor.getPrePage();
                if (queryParam != null) {
                    queryParam.familyId = PlayerState.isDisplayModeTwo() ? null : FamilyManager.getInstance().getCurrentFamilyId();
                    fileLoader.loadMemoryFiles(queryParam, photoPageCallback);
                    result = true;
                } else {
                    setMoreAvailable(false);
                    this.loading = false;
                }
            } else if (localCursor != null && shareLoader != null && previousHasMore) {
                queryParam = localCursor.getPrePage();
                if (queryParam != null) {
                    shareLoader.loadFileList(shareId, queryParam, albumPageCallback);
                    result = true;
                } else {
                    setMoreAvailable(false);
                    this.loading = false;
                }
            } else if (photoSearchSource != null && photoSearchTask != null && previousHasMore) {
                // A null previous page clears previousHasMore, so later calls skip this branch.
                photoSearchParam = photoSearchSource.getPrePage();
                if (photoSearchParam != null) {
                    photoSearchTask.loadPhotoList(photoSearchParam, photoSearchCallback);
                    result = true;
                } else {
                    setMoreAvailable(false);
                    this.loading = false;
                }
            } else if (memorySource != null && memoryLoader != null && previousHasMore) {
                memoryQuery = memorySource.buildPrePageParam();
                if (memoryQuery != null) {
                    memoryLoader.loadMemoryFiles(memoryQuery, memoryPageCallback);
                    result = true;
                } else {
                    setMoreAvailable(false);
                    this.loading = false;
                }
            } else {
                // loading is cleared without sending a request, and the method returns false.
                this.loading = false;
            }
        }
        return result;
    }

    /**
     * Updates the flag for the direction of the most recent load call, based on forward.
     */
    final void setMoreAvailable(boolean hasMore) {
        if (this.forward)
            nextHasMore = hasMore;
        else
            previousHasMore = hasMore;
    }

    /**
     * Which of the two loaded methods runs depends on forward when the result arrives. onFailure
     * receives the exception from a loader's error path.
     */
    public interface PageCallback {
        public void onPreviousLoaded(List<File> result);

        public void onNextLoaded(List<File> result);

        public void onFailure(Exception e);
    }
}
