/*
 * Keeps the player's fileList and currentIndex in step with loader pages. A first page replaces
 * the list and the index is recomputed by finding the current file in it; later pages are
 * appended. Empty pages and pages that arrive while finishing are ignored.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.cache.BasePageLoader;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

class VideoPlayerFilePageCallback implements BasePageLoader.LoadListener {
    final VideoPlayerActivity activity;

    VideoPlayerFilePageCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onPageLoaded(List<File> page, boolean isFirstPage) {
        if (!this.activity.isFinishing() && page != null && page.size() > 0) {
            if (!isFirstPage) {
                if (this.activity.fileList != null && page.size() > 0) {
                    this.activity.fileList.addAll(page);
                    if (this.activity.currentIndex >= this.activity.fileList.size()) {
                        this.activity.currentIndex = this.activity.fileList.size();
                    }
                }
            } else {
                // The file looked up is the one at currentIndex, or the last file when the index
                // is past the end; an empty or null list or a negative index gives -1 with no
                // search.
                int index = (this.activity.fileList == null || this.activity.fileList.isEmpty() || this.activity.currentIndex < 0) ? -1 : AppUtil.indexOfFile(this.activity.currentIndex >= this.activity.fileList.size() ? this.activity.fileList.get(this.activity.fileList.size() - 1) : this.activity.fileList.get(this.activity.currentIndex), page);
                Logger.d("VideoPlayerActivity", "TVCommonUtils.findFileInListIndex:" + index);
                // Any result of -1 or lower means no current file; otherwise the found index is
                // kept, capped at page.size() - 1.
                if (index <= -1) {
                    this.activity.currentIndex = -1;
                } else if (index < page.size() - 1) {
                    this.activity.currentIndex = index;
                } else {
                    this.activity.currentIndex = page.size() - 1;
                }
                // The list is swapped only after the lookup, because the lookup reads the old
                // list.
                this.activity.fileList = page;
                Logger.d("VideoPlayerActivity", "mCurrentIndex:" + this.activity.currentIndex);
            }
        }
    }

    @Override
    public void onMoreLoaded(List<File> moreItems) {
        if (this.activity.isFinishing()) {
        }
    }

    @Override
    public void onLoadFailed(Exception error) {
        if (this.activity.isFinishing()) {
        }
    }
}
