/*
 * Takes pages delivered by a BasePageLoader and merges them into the activity's pending lists
 * instead of replacing them: next pages are appended and earlier pages are prepended. After
 * merging, a non-empty pending list is handed to loadNextList or loadPrevList only when
 * currentIndex already lies outside imageList on that side. Unlike NextPageCallback, this listener
 * never changes loadingMore.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.cache.BasePageLoader;

import java.util.List;

class PageLoadCallback implements BasePageLoader.LoadListener {
    final DisplayPicActivity activity;

    PageLoadCallback(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(List<File> nextList, boolean isSortByCamera) {
        if (activity.isFinishing()) {
            return;
        }

        if (nextList != null && nextList.size() > 0) {
            if (activity.pendingNextList != null && activity.pendingNextList.size() > 0) {
                // Appends to the list already pending, so unconsumed next items keep their place
                // ahead of the new page.
                activity.pendingNextList.addAll(nextList);
            } else {
                activity.pendingNextList = nextList;
            }
        }

        if (activity.pendingNextList != null && activity.pendingNextList.size() > 0) {
            if (activity.currentIndex >= activity.imageList.size()) {
                activity.loadNextList();
            }
        }
    }

    @Override
    public void onMoreLoaded(List<File> prevList) {
        if (activity.isFinishing()) {
            return;
        }

        if (prevList != null && prevList.size() > 0) {
            if (activity.pendingPrevList != null && activity.pendingPrevList.size() > 0) {
                // Inserting at index 0 keeps display order. Pending [c, d] plus an incoming [a, b]
                // gives [a, b, c, d].
                activity.pendingPrevList.addAll(0, prevList);
            } else {
                activity.pendingPrevList = prevList;
            }
        }
        if (activity.pendingPrevList != null) {
            if (activity.debugPrint) {
                Logger.e("onLoadPreData", "---request pre page list-----");
                activity.printList(activity.pendingPrevList);
            }
            if (activity.pendingPrevList.size() > 0) {
                if (activity.currentIndex < 0) {
                    activity.loadPrevList();
                }
            }
        } else {
            Logger.e("DisplayPicActivity", "pre page list size: null");
        }

    }

    @Override
    public void onLoadFailed(Exception e) {
        if (activity.isFinishing()) {
            return;
        }
    }
}
