/*
 * Takes pages fetched by a FileListPager and stores them on the DisplayPicActivity as its pending
 * next or previous list, clearing the activity's loadingMore flag. When a non-empty page arrives
 * and currentIndex has already moved past that end of imageList, the activity is told to splice
 * the page in at once. Otherwise the page waits until the activity asks for it. Successful pages
 * that arrive after the activity has started finishing are dropped.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.cache.FileListPager;

import java.util.List;

class NextPageCallback implements FileListPager.PageCallback {
    final DisplayPicActivity activity;

    NextPageCallback(DisplayPicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNextLoaded(List<File> nextList) {
        if (activity.isFinishing()) {
            return;
        }

        // Cleared before the null check, so a completed fetch never leaves the flag set, even when
        // it returned no list.
        activity.loadingMore = false;
        // The new page replaces any list still pending; it is not merged.
        activity.pendingNextList = nextList;
        if (activity.pendingNextList != null) {
            Logger.e("DisplayPicActivity", "next page list size:" + activity.pendingNextList.size());

            if (activity.debugPrint) {
                Logger.e("onLoadNextData", "---request next page list-----");
                activity.printList(activity.pendingNextList);
            }
            if (activity.pendingNextList.size() > 0) {
                // An index at or past the end means the viewer stepped beyond the loaded images
                // while this page was in flight. For example, with 20 images and currentIndex 20
                // the page is loaded now; with currentIndex 5 it stays pending.
                if (activity.currentIndex >= activity.imageList.size()) {
                    activity.loadNextList();
                }
            }
        } else {
            Logger.e("DisplayPicActivity", "next page list size: null");
        }

    }

    @Override
    public void onPreviousLoaded(List<File> prevList) {
        if (activity.isFinishing()) {
            return;
        }

        activity.loadingMore = false;
        activity.pendingPrevList = prevList;
        if (activity.pendingPrevList != null) {
            Logger.e("DisplayPicActivity", "onLoadPreData list size:" + activity.pendingPrevList.size());

            if (activity.debugPrint) {
                Logger.e("onLoadPreData", "---request pre page list-----");
                activity.printList(activity.pendingPrevList);
            }

            if (activity.pendingPrevList.size() > 0) {
                // Mirror of the next-page case: a negative index means the viewer stepped before
                // the first loaded image.
                if (activity.currentIndex < 0) {
                    activity.loadPrevList();
                }
            }
        } else {
            Logger.e("DisplayPicActivity", "pre page list size: null");
        }

    }

    @Override
    public void onFailure(Exception e) {
        Logger.e("DisplayPicActivity", "onFailed:" + e.getMessage());
        // Unlike the success paths, this runs even while the activity is finishing; it only logs
        // and clears the flag.
        activity.loadingMore = false;
    }
}
