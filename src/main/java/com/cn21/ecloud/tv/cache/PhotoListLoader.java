/*
 * Loads pages of a day-based photo timeline through a VideoLoader, while PhotoListCallBack2 writes
 * each result back into the paging fields inherited from BasePageLoader. The constructor runs
 * init. With autoLoad set, init requests only the day in act. Otherwise it derives a starting
 * offset from the cached per-day counts and uses the whole range. Both paths then send the first
 * request through loadPrevious. Only one request is in flight at a time: loadPrevious sets loading
 * and the callback clears it.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.tv.loader.VideoFileLoaderAgent;
import com.cn21.ecloud.tv.loader.VideoLoader;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.common.log.Logger;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;

public class PhotoListLoader extends BasePageLoader<PhotoFileRequestParam> {
    private static final String TAG = PhotoListLoader.class.getSimpleName();
    /**
     * Field initializers run after super() returns, so callBack exists before the constructor's
     * init sends the first request.
     */
    CallBack<MemoryFileList> callBack = new PhotoListCallBack2(this);
    private VideoLoader dataLoader;
    private boolean albumMode = false;

    public PhotoListLoader(BaseActivity activity, PhotoFileRequestParam item, long ModifiedDatetimeEnd, String targetDate, BasePageLoader.LoadListener listener, boolean startFromDate, boolean album) {
        super(activity, item, ModifiedDatetimeEnd, targetDate, listener, startFromDate);
        dataLoader = new VideoFileLoaderAgent(activity.getSerialExecutor(), activity.getLoaderContext());
        this.albumMode = album;
        init();
    }

    public void init() {
        if(autoLoad) {
            loadFromDate();
            loadPrevious();
        } else {
            loadByStructure();
        }
    }

    @Override
    public boolean loadPrevious() {
        boolean flag = false;
        if(!loading){
            if(loadEnabled){
                loading = true;
                // Set only when a request goes out, because the callback reads it to decide which
                // counter to advance.
                loadingPrevious = true;
                // pageCount is incremented by the callback after each loaded page, so repeated
                // calls request successive pages.
                item.pageNum = (int)pageCount;
                dataLoader.loadVideoList(item, callBack);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean loadNext() {
        boolean flag = false;
        if(!loading){
            loadingPrevious = false;
            if(!loadEnabled){
                //访问不到的数据没法取
            }
        }
        return flag;
    }


    /**
     * Outside album mode the range runs from a far-past begin date to the end of today. In album
     * mode the range runs from the day with photos found last in the sorted structure to the day
     * found first. Entries that are null or have no photos are skipped in both scans.
     */
    private void loadByStructure() {
        item.beginDate = "1800-01-01 00:00:00";//1800年
        item.endDate = DateUtil.today() + " 23:59:59";

        PhotoTimeCache cache = PhotoTimeCache.getInstance();
        SPhotoTimeStructure timeStructures = cache.getTimeStructure();
        if(albumMode) {
            timeStructures = cache.getSortedTimeStructure();
            item.beginDate = null;
            item.endDate = null;

            int count = 0;
            if(timeStructures != null) {
                count = timeStructures.photoTimeStructure.size();
            }
            ArrayList<YtCoverAbstract> items = timeStructures != null ? timeStructures.photoTimeStructure : null;
            // items is non-null whenever count is above zero, because both come from the same
            // timeStructures.
            if (count > 0 && items.size() > 0) {
                for (YtCoverAbstract item : items) {
                    if (item == null || item.count <= 0) {
                        Logger.d("getEndDateData", "item == null || item.count <= 0");
                        continue;
                    }
                    if (this.item.endDate == null) {
                        this.item.endDate = item.key + " 23:59:59";
                        break;
                    }
                }

                for (int i = count - 1; i >= 0; i--) {
                    YtCoverAbstract item = items.get(i);
                    if (item == null || item.count <= 0) {
                        Logger.d("getFirstDateData", "item == null || item.count <= 0");
                        continue;
                    }
                    if (this.item.beginDate == null) {
                        this.item.beginDate = item.key + " 00:00:00";
                        break;
                    }
                }
            }

        }

        // A missing or empty structure turns off both directions. loadEnabled is still set, and
        // one request is still sent below.
        if(timeStructures == null){
            hasNext = false;
            hasPrevious = false;
        }else{
            if(timeStructures.photoTimeStructure == null || timeStructures.photoTimeStructure.isEmpty()){
                hasNext = false;
                hasPrevious = false;
            }else{
                setOffsetFromStructure(timeStructures.photoTimeStructure);
            }
        }
        loadEnabled = true;
        loadPrevious();
    }

    /**
     * Only one day is requested, so the offset is position alone. The page size is raised to 100.
     */
    private void loadFromDate(){
        item.beginDate = act + " 00:00:00";
        item.endDate = act + " 23:59:59";
        totalCount = position;
        updatePageCount();
        item.pageSize = 100;
        loadEnabled = true;
    }

    /**
     * Sums the counts of days listed before act and adds position. Days of 40 and 25 before
     * it with position 10 give 75. If no key matches, every day is summed.
     */
    private void setOffsetFromStructure(ArrayList<YtCoverAbstract> structures){
        long count = 0;

        for (YtCoverAbstract item : structures) {
            // The loop stops at the key equal to act. Every earlier entry adds to the offset.
            if(act.compareTo(item.key)==0){
                break;
            }
            count += item.count;
        }
        totalCount = position + count;
        updatePageCount();
        // This overrides any page size the caller put in item.
        item.pageSize = 100;
    }
}
