/*
 * Feeds memory file results back into TimelinePhotoLoader. loadingPrevious, set when the request
 * started, picks the direction: a previous load moves pageCount up, and a next load moves lastPage
 * down. Each success clears loading so the loader can issue its next request.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class MemoryListCallBack implements CallBack {
    final TimelinePhotoLoader loader;

    MemoryListCallBack(TimelinePhotoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onError(Exception e) {
        // Only loading is cleared here; hasPrevious and hasNext are left as they were, so the same
        // direction can be asked for again.
        loader.loading = false;
        loader.listener.onLoadFailed(e);
    }

    @Override
    public void onPostExecute(Object data) {
        handleMemoryList((MemoryFileList) data);
    }

    public void handleMemoryList(MemoryFileList result) {
        List<File> files = MemoryAlbumFile.translateToFileList(result.photoFile);
        if (loader.loadingPrevious) {
            loader.pageCount++;
            // A short page ends that direction. Example: with pageSize 100, getting 40 files sets
            // hasPrevious false. Going forward, hasNext also ends when lastPage reaches 0.
            if (files == null || files.size() < loader.item.pageSize) {
                loader.hasPrevious = false;
            }
            loader.listener.onPageLoaded(files, loader.firstLoad);
            // firstLoad is true only for the first page delivered.
            loader.firstLoad = false;
        } else {
            loader.lastPage--;
            if (loader.lastPage == 0L || files == null
                    || files.size() < loader.item.pageSize) {
                loader.hasNext = false;
            }
            loader.listener.onMoreLoaded(files);
        }
        loader.loading = false;
    }
}
