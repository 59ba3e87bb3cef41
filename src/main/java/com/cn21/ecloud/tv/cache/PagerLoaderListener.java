/*
 * Receives results for sources 0 and 1, which only page forward, and copies hasNext straight into
 * nextHasMore.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.FamilyFileLoader;

import java.util.List;

class PagerLoaderListener implements FamilyFileLoader.FileCallback {
    final FileListPager outerPager;

    PagerLoaderListener(FileListPager pager) {
        this.outerPager = pager;
    }

    @Override
    public void onSuccess(List<File> fileList, boolean hasNext) {
        this.outerPager.nextHasMore = hasNext;
        // loading is cleared before PageCallback runs, so the callback may request the next page
        // right away.
        this.outerPager.loading = false;
        // A null or empty page leaves loadedCount unchanged.
        if (fileList != null && fileList.size() > 0)
            this.outerPager.loadedCount += fileList.size();
        if (this.outerPager.forward)
            this.outerPager.callback.onNextLoaded(fileList);
        else
            this.outerPager.callback.onPreviousLoaded(fileList);
    }

    @Override
    public void onError(Exception e) {
        this.outerPager.loading = false;
        this.outerPager.callback.onFailure(e);
    }
}
