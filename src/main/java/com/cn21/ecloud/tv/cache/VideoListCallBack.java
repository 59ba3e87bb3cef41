package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.VideoFile;
import com.cn21.sdk.family.netapi.bean.VideoFileList;

import java.util.List;

/**
 * Applies one forward or backward page of videos to the shared FileListPager state. The loading
 * flag is cleared on every path, so the next request can start.
 */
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
        // Cleared before notifying, so a retry started from onLoadFailed is not blocked.
        loader.loading = false;
        loader.callback.onFailure(e);
    }

    @Override
    public void onPostExecute(Object data) {
        handleVideoList((VideoFileList) data);
    }

    public void handleVideoList(VideoFileList list) {
        // A null or empty page ends paging, and no listener callback fires.
        if (list == null || list.videoFiles.size() == 0) {
            loader.setMoreAvailable(false);
            loader.loading = false;
            return;
        }
        // The first forward page repeats entries already shown, so the first loadedCount of them
        // are dropped once, at most the whole page.
        if (loader.photoSource.isFirst() && loader.forward) {
            loader.photoSource.markNotFirst();
            //去除已经添加了的数据
            list.videoFiles.subList(0, Math.min(loader.loadedCount, list.videoFiles.size())).clear();
        }
        List<File> files = BeanConverter.translate(VideoFile.translateToFileList(list.videoFiles));
        // Counts only what is delivered, after trimming.
        loader.loadedCount += files.size();
        if (loader.forward) {
            loader.photoSource.advanceNext(loader.photoQuery.beginDate, files.size());
            loader.callback.onNextLoaded(files);
        } else {
            loader.localCursor.setPrevDate(loader.photoQuery.endDate, files.size());
            loader.callback.onPreviousLoaded(files);
        }
        loader.loading = false;
    }
}
