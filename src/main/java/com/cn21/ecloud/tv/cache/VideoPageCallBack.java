/*
 * Handles one video page for FileListPager. It converts the VideoFile list in two steps and
 * updates loadedCount and nextHasMore. The files then go to the callback for the direction of the
 * request.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.VideoFile;
import com.cn21.sdk.family.netapi.bean.VideoFileList;

import java.util.List;

class VideoPageCallBack implements CallBack {
    final FileListPager loader;

    VideoPageCallBack(FileListPager loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object data) {
        handleVideoPage((VideoFileList) data);
    }

    public void handleVideoPage(VideoFileList list) {
        // list and its videoFiles must be non-null here.
        List<File> files = BeanConverter.translate(VideoFile.translateToFileList(list.videoFiles));
        // A non-empty page adds to loadedCount. A full page may have a successor: with pageSize
        // 30, getting 30 keeps nextHasMore true and getting 12 ends it.
        if (files != null && files.size() > 0) {
            loader.loadedCount += files.size();
            loader.nextHasMore = files.size() >= loader.pageSize;
        } else {
            loader.nextHasMore = false;
        }

        // An empty or null list is still delivered, after nextHasMore is set false.
        if (loader.forward) {
            loader.callback.onNextLoaded(files);
        } else {
            loader.callback.onPreviousLoaded(files);
        }
        loader.loading = false;
    }

    @Override
    public void onError(Exception e) {
        // loading is cleared before onFailure, so the handler can issue a new request.
        loader.loading = false;
        loader.callback.onFailure(e);
    }
}
