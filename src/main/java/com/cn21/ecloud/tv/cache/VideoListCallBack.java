/*
 * Handles one memory video result for FileListPager. A null or empty result ends paging. Otherwise
 * the first forward page is trimmed, converted and counted. Going forward, photoSource advances
 * from the request's beginDate; going back, localCursor records the request's endDate. The files
 * then go to the callback for that direction.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class VideoListCallBack implements CallBack {
    final FileListPager loader;

    VideoListCallBack(FileListPager loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onError(Exception e) {
        loader.loading = false;
        loader.callback.onFailure(e);
    }

    @Override
    public void onPostExecute(Object data) {
        handleVideoList((MemoryFileList) data);
    }

    public void handleVideoList(MemoryFileList list) {
        // An empty result only stops further loading; no callback method is notified.
        if (list == null || list.photoFile.size() == 0) {
            loader.setMoreAvailable(false);
            loader.loading = false;
            return;
        }
        // The first forward page repeats entries already shown, so the first loadedCount of them
        // are dropped once, at most the whole page.
        if (loader.photoSource.isFirst() && loader.forward) {
            loader.photoSource.markNotFirst();
            //去除已经添加了的数据
            list.photoFile.subList(0, Math.min(loader.loadedCount, list.photoFile.size())).clear();
        }
        List<File> files = MemoryAlbumFile.translateToFileList(list.photoFile);
        // Counts only the entries left after trimming, so later first-page trims stay in line with
        // what was shown.
        loader.loadedCount += files.size();
        if (loader.forward) {
            loader.photoSource.advanceNext(loader.photoQuery.beginDate, files.size());
            loader.callback.onNextLoaded(files);
        } else {
            // Backward progress is kept on localCursor, not on photoSource, using the same query's
            // endDate.
            loader.localCursor.setPrevDate(loader.photoQuery.endDate, files.size());
            loader.callback.onPreviousLoaded(files);
        }
        // loading is cleared only after the callback returns.
        loader.loading = false;
    }
}
