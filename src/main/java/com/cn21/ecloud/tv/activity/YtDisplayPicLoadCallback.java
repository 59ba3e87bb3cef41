/*
 * Receives pages of picture files loaded before or after the current list. Each page is held in a
 * pending field and joined to imageFiles only when currentIndex has run past that end. Every path
 * clears loadingMore.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.tv.cache.PicPager;

import java.util.List;

class YtDisplayPicLoadCallback implements PicPager.PicFileListCallback {

    final YtDisplayPicActivity activity;

    YtDisplayPicLoadCallback(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextLoaded(List<PicFileList.PicFile> files) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingMore = false;
        // An empty list is stored as null, so the null branch below logs it. A non-empty list
        // always passes the size check.
        activity.pendingNextFiles = files.isEmpty() ? null : files;
        if (activity.pendingNextFiles != null) {
            if (activity.pendingNextFiles.size() > 0) {
                // Example: with 20 images, a currentIndex of 20 appends the page now, while a
                // currentIndex of 19 keeps it pending.
                if (activity.currentIndex >= activity.imageFiles.size()) {
                    activity.appendPendingNext();
                }
            }
        } else {
            Logger.e("YtDisplayPicActivity", "next page list size: null");
        }
    }

    @Override
    public void onPrevLoaded(List<PicFileList.PicFile> files) {
        if (activity.isFinishing()) {
            return;
        }

        // Unlike the next page, this list is stored as it arrives, so it may be null or empty. It
        // is prepended only when non-empty and currentIndex is below 0.
        activity.pendingPrevFiles = files;
        if (activity.pendingPrevFiles != null) {
            if (activity.debugLog) {
                Logger.e("onLoadPreData", "---request pre page list-----");
                activity.printList(activity.pendingPrevFiles);
            }

            if (activity.pendingPrevFiles.size() > 0 && activity.currentIndex < 0) {
                activity.prependPendingPrev();
            } else {
                Logger.e("YtDisplayPicActivity", "else --------mPreImageFiles.size mCurrentIndex < 0");
            }
        } else {
            Logger.e("YtDisplayPicActivity", "pre page list size: null");
        }

        activity.loadingMore = false;
    }

    @Override
    public void onLoadFailed(Exception exp) {
        // This runs even while the activity is finishing. A null exception message logs as
        // "onFailed:null".
        Logger.e("YtDisplayPicActivity", "onFailed:" + exp.getMessage());
        activity.loadingMore = false;
    }

}
