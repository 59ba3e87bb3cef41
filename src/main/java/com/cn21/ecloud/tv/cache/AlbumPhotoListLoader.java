/*
 * Pages through one album's photos for a TV activity, using the counters kept by BasePageLoader.
 * The constructor builds the result callback and a MyAlbumFileLoaderAgent on the activity's serial
 * executor. Then init either limits the query to the day in act and fetches at once, or first runs
 * AlbumPhotoStructureTask over the whole date range to line paging up with that day. Each request
 * goes out through loadPrevious or loadNext, and AlbumFileListCallback updates the counters and
 * the loading flag when the page arrives.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.MyAlbumFileLoaderAgent;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

public class AlbumPhotoListLoader extends BasePageLoader<PhotoFileRequestParam2> {
    private static final String TAG = AlbumPhotoListLoader.class.getSimpleName();

    PhotoAlbumManager albumBusiness = null;
    MyAlbumFileLoaderAgent structureLoader = null;
    CallBack<AlbumFileList> fileListCallback;

    public AlbumPhotoListLoader(BaseActivity activity, PhotoFileRequestParam2 param, long offset,
                    String date, LoadListener listener, boolean dateMode) {
        super(activity, param, offset, date, listener, dateMode);

        fileListCallback = new AlbumFileListCallback(this);
        structureLoader = new MyAlbumFileLoaderAgent(activity.getSerialExecutor(), activity.getSessionContext(),
                Long.valueOf(param.classId));
        // init runs last because loadPrevious needs fileListCallback and structureLoader already
        // built.
        init();
    }

    /**
     * loadToday sets loadEnabled, so loadPrevious can fetch at once. loadAll defers the fetch
     * until AlbumPhotoStructureTask finishes.
     */
    public void init() {
        if (autoLoad) {
            loadToday();
            loadPrevious();
        } else {
            loadAll();
        }
    }

    @Override
    public boolean loadPrevious() {
        // Only one request may be in flight; loading stays true until AlbumFileListCallback clears
        // it.
        if (!loading && loadEnabled) {
            loading = true;
            // Set only when a request starts. AlbumFileListCallback uses this flag to tell whether
            // a result counts as previous or next.
            loadingPrevious = true;
            // pageCount grows by one after each previous-page result, so backward requests walk up
            // the page numbers, while loadNext walks lastPage down.
            item.pageNum = (int) pageCount;

            structureLoader.loadFileList(Long.valueOf(item.classId), item, fileListCallback);
            return true;
        }

        return false;
    }

    @Override
    public boolean loadNext() {
        if (!loading && loadEnabled) {
            loading = true;
            loadingPrevious = false;
            item.pageNum = (int) lastPage;

            structureLoader.loadFileList(Long.valueOf(item.classId), item, fileListCallback);
            return true;
        }

        return false;
    }

    private void loadAll() {
        // Covers every date up to the end of today, so the structure task sees the whole album.
        item.beginDate = "1800-01-01 00:00:00";
        item.endDate = DateUtil.today() + " 23:59:59";

        AlbumPhotoStructureTask task = new AlbumPhotoStructureTask(this, activity);
        activity.autoCancel(task.executeOn(activity.getWorkExecutor(), new Object[]{item.beginDate, item.endDate}));
    }

    private void loadToday() {
        item.beginDate = act + " 00:00:00";
        item.endDate = act + " 23:59:59";
        totalCount = position;
        updatePageCount();
        item.pageSize = 100;

        loadEnabled = true;
    }

    /**
     * Counts the photos in the covers listed before the first one whose shootDate equals act, and
     * offsets totalCount by that many. With position 5 and earlier covers of 30 and 50, totalCount
     * becomes 85. If no date matches, every cover is counted.
     */
    final void skipToDate(List<CoverAbstract> coverList) {
        long count = 0;
        for (CoverAbstract c : coverList) {
            if (act.compareTo(c.shootDate) == 0) {
                break;
            }
            count += c.count;
        }

        totalCount = position + count;
        updatePageCount();
        item.pageSize = 100;
    }
}
