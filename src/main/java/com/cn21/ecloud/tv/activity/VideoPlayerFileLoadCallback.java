/*
 * Takes paged file-list results for the player: a next page is appended to fileList, a previous
 * page is not merged, and each result clears the loading flag, though success results that arrive
 * while finishing leave it unchanged.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.cache.FileListPager;

import java.util.List;

class VideoPlayerFileLoadCallback implements FileListPager.PageCallback {
    final VideoPlayerActivity activity;

    VideoPlayerFileLoadCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onNextLoaded(List<File> appendList) {
        if (!this.activity.isFinishing()) {
            this.activity.loading = false;
            // A null or empty page changes only the flag.
            if (appendList != null && appendList.size() > 0) {
                this.activity.fileList.addAll(appendList);
            }
        }
    }

    @Override
    public void onPreviousLoaded(List<File> prependList) {
        if (!this.activity.isFinishing()) {
            this.activity.loading = false;
        }
    }

    @Override
    public void onFailure(Exception error) {
        this.activity.loading = false;
    }
}
