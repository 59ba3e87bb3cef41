/*
 * Receives the outcome of a paged file-list request for the general-more screen and updates the
 * activity's shared state: files, pageNumber, isLoadingMore, isInitialLoad and fileAdapter. The
 * first successful page clears the file list, builds a new adapter, attaches it to the
 * RecyclerView and schedules focus on the first child. Later pages append to the same list. Errors
 * show a toast, try to keep focus and show the empty state when nothing has been loaded.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.FileListManager;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

class GeneralMoreLoadCallback implements FileListManager.FileListCallback {

    final GeneralMoreActivity activity;

    GeneralMoreLoadCallback(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesLoaded(List<File> result, boolean hasMore) {
        activity.dismissLoadingDialog();
        // Cleared on every outcome so the next scroll to the end can start another request.
        activity.isLoadingMore = false;

        if (result != null && !result.isEmpty()) {
            activity.showEmptyState(false);
            // The page counter advances only when a non-empty page arrives, so an empty result
            // leaves it unchanged.
            activity.pageNumber++;

            if (activity.isInitialLoad) {
                activity.isInitialLoad = false;
                // On the first page, any files still held are dropped before the new page is
                // added, so the list holds only this load's data.
                activity.files.clear();
                activity.files.addAll(result);

                activity.fileAdapter = activity.createAdapter();
                activity.fileAdapter.setFiles(activity.files);
                activity.fileAdapter.setHasMore(hasMore);
                activity.fileAdapter.setSelectable(true);
                activity.mRecyclerView.setAdapter(activity.fileAdapter);
                activity.scheduleFocusFirstChild();
            } else {
                // Later pages: append to files and hand the whole list to the adapter.
                activity.files.addAll(result);
                activity.fileAdapter.setSelectable(true);
                activity.fileAdapter.setFiles(activity.files);
                activity.fileAdapter.setHasMore(hasMore);
            }
        } else {
            // A null or empty page stops further scroll-driven loads. This branch expects
            // fileAdapter to already exist.
            activity.fileAdapter.setHasMore(false);
        }
    }

    @Override
    public void onFilesError(Exception error) {
        activity.dismissLoadingDialog();
        activity.isLoadingMore = false;
        Analytics.showShortToast(activity, "加载失败");
        if (activity.mRecyclerView.getChildCount() > 0) {
            // With children on screen, the list scrolls back to the second-to-last child; with
            // none, more-loading is switched off.
            activity.mRecyclerView.scrollToPosition(activity.mRecyclerView.getChildCount() - 2);
        } else {
            activity.fileAdapter.setHasMore(false);
        }

        // 确保焦点不丢失
        if (!activity.restoreFocus()) {
            activity.focusFirstChild();
        }

        // 错误时，如果当前列表为空，显示空状态
        if (activity.files == null || activity.files.isEmpty()) {
            activity.showEmptyState(true);
        }
    }
}
