/*
 * Relays a FileListManager result to the owning FileListPager: it records hasMore, adds the batch
 * size to loadedCount, and passes the files to the next or previous listener, chosen by
 * owner.forward.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.FileListManager;

import java.util.List;

/**
 * A callback to process fetched File data.
 */
class FileListResultCallback implements FileListManager.FileListCallback {

    final FileListPager owner;

    FileListResultCallback(FileListPager pager) {
        owner = pager;
    }
    @Override
    public void onFilesLoaded(List<File> files, boolean hasMore) {
        owner.nextHasMore = hasMore;
        if (files != null) {
            owner.loadedCount += files.size();
        }
        if (owner.forward) {
            owner.callback.onNextLoaded(files);
        } else {
            owner.callback.onPreviousLoaded(files);
        }
        // loading is cleared only after the listener returns, so the pager still reads as loading
        // inside it. On error it is cleared before onFailure instead.
        owner.loading = false;
    }

    @Override
    public void onFilesError(Exception error) {
        owner.loading = false;
        owner.callback.onFailure(error);
    }

}
