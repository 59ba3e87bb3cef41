/*
 * Handles a memory-album page for FileListPager. It converts the MemoryFileList to app Files,
 * updates loadedCount and the has-more flag, hands the list to the next or previous listener by
 * direction, and then clears the loading flag.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class MemoryAlbumCallback implements CallBack {

    final FileListPager owner;

    MemoryAlbumCallback(FileListPager pager) {
        owner = pager;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object obj) {
        MemoryFileList memoryFileList = (MemoryFileList)obj;
        handleMemoryFiles(memoryFileList);
    }

    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.callback.onFailure(e);
    }

    public void handleMemoryFiles(MemoryFileList files) {
        // A null result passes null into the conversion instead of a photo list.
        List<File> fileList = MemoryAlbumFile.translateToFileList(files != null ? files.photoFile : null);
        if (fileList == null || fileList.size() <= 0) {
            owner.nextHasMore = false;
        } else {
            owner.loadedCount += fileList.size();
            // A full page means more may follow: with pageSize 30, 30 files keep paging open and
            // 29 end it.
            owner.nextHasMore = fileList.size() >= owner.pageSize;
        }
        if (owner.forward) {
            owner.callback.onNextLoaded(fileList);
        } else {
            owner.callback.onPreviousLoaded(fileList);
        }
        owner.loading = false;
    }

}
