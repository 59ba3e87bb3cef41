/*
 * Handles results for the date-cursor memory source, which is source 11 paged through
 * memorySource. It is invoked from both loadNext and loadPrevious. It trims overlap on the first
 * forward page, adds the delivered count to loadedCount and moves the cursor in the direction of
 * the request. Then it reports to PageCallback and clears loading.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;

class MemoryPageCallback implements CallBack<MemoryFileList> {
    final FileListPager outerPager;

    MemoryPageCallback(FileListPager pager) {
        this.outerPager = pager;
    }

    @Override
    public void onPostExecute(MemoryFileList result) {
        handleMemoryList(result);
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * Clears loading before reporting, so the page can be requested again.
     */
    @Override
    public void onError(Exception e) {
        outerPager.loading = false;
        outerPager.callback.onFailure(e);
    }

    /**
     * Reads outerPager.memoryQuery, which is the query this request was sent with. The loading
     * guard keeps a new request from replacing it first. For example, with loadedCount 30, a first
     * forward result of 50 is reduced to its last 20, while 25 items are cleared entirely.
     */
    public void handleMemoryList(MemoryFileList list) {
        // 往前查询，在第一页查询时会多出查询数量-每页数量，需要去除
        if (this.outerPager.memorySource.isFirst() && this.outerPager.forward) {
            this.outerPager.memorySource.clearFirst();
            if (list != null && list.photoFile != null) {
                if (list.photoFile.size() > this.outerPager.loadedCount) {
                    list.photoFile.subList(0, this.outerPager.loadedCount).clear();
                } else {
                    list.photoFile.clear();
                }
            }
        }

        List<File> fileList = list != null ? MemoryAlbumFile.translateToFileList(list.photoFile) : new ArrayList<File>();
        this.outerPager.loadedCount = this.outerPager.loadedCount + fileList.size();
        if (this.outerPager.forward) {
            // The cursor moves by the number of files actually delivered, from the query's
            // beginDate going forward or its endDate going backward.
            this.outerPager.memorySource.advanceNext(this.outerPager.memoryQuery.beginDate, fileList.size());
            this.outerPager.callback.onNextLoaded(fileList);
        } else {
            this.outerPager.memorySource.advancePrev(this.outerPager.memoryQuery.endDate, fileList.size());
            this.outerPager.callback.onPreviousLoaded(fileList);
        }
        this.outerPager.loading = false;
    }

}
