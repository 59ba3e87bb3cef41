package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;

/**
 * Loads memory photos page by page around a start day. pageCount grows as earlier pages load, and
 * lastPage shrinks as later pages load.
 */
public class TimelinePhotoLoader extends BasePageLoader<MemoryRequestParam> {
    private static final String TAG = TimelinePhotoLoader.class.getSimpleName();
    PhotoAlbumManager timeQuery = null;
    CallBack<MemoryFileList> memoryCallBack = new MemoryListCallBack(this);

    public TimelinePhotoLoader(BaseActivity activity, MemoryRequestParam item, long index, String today, LoadListener listener, boolean useToday) {
        super(activity, item, index, today, listener, useToday);
        timeQuery = new PhotoAlbumManager(activity);
        init();
    }

    public void init() {
        if (autoLoad) {     //使用今天的数据，首次加载查询今日内容
            resetToToday();
            loadPrevious();
        } else {
            loadTimeStructure();
        }
    }

    @Override
    public boolean loadPrevious() {
        boolean result = false;
        // loading blocks overlapping requests. loadEnabled stays false until the time structure
        // arrives or resetToToday runs.
        if (!loading && loadEnabled) {
            loading = true;
            // Set only when a request starts. MemoryListCallBack reads it to tell which direction
            // a result belongs to.
            loadingPrevious = true;
            item.pageNum = (int) pageCount;
            timeQuery.loadMemoryFiles(item, memoryCallBack);
            result = true;
        }
        return result;
    }

    @Override
    public boolean loadNext() {
        boolean result = false;
        if (!loading && loadEnabled) {
            loading = true;
            loadingPrevious = false;
            item.pageNum = (int) lastPage;
            timeQuery.loadMemoryFiles(item, memoryCallBack);
            result = true;
        }
        return result;
    }

    /**
     * 获取从 1800-01-01 到今天的时间结构
     */
    private void loadTimeStructure() {
        item.beginDate = "1800-01-01 00:00:00";
        item.endDate = DateUtil.today() + " 23:59:59";
        // Day granularity gives per-day counts, which computeOffset sums.
        timeQuery.loadPhotoTimeStructure(item.beginDate, item.endDate,
                item.albumId, item.descending,
                item.familyId, "day", String.valueOf(item.fileType),
                new TimeStructureCallBack(this));
    }

    /**
     * 从今天开始加载
     */
    private void resetToToday() {
        item.beginDate = act + " 00:00:00";
        item.endDate = act + " 23:59:59";
        totalCount = position;
        updatePageCount();
        // This must match the short-page test in MemoryListCallBack.
        item.pageSize = 100;
        loadEnabled = true;
    }

    /**
     * Sums the counts of days listed before act, then adds position. Example: days of 5
     * and 12 before today with position 3 give totalCount 20. The list runs in the request's
     * order, so for a day without an entry the sum stops where that day would be listed.
     */
    final void computeOffset(ArrayList<YtCoverAbstract> list) {
        long offset = 0;
        for (YtCoverAbstract yca : list) {
            if (item.descending ? act.compareTo(yca.key) >= 0 : act.compareTo(yca.key) <= 0) {
                break;
            }
            offset += yca.count;
        }
        totalCount = offset + position;
        updatePageCount();
        item.pageSize = 100;
    }
}
