/*
 * Handles one plain paged photo search result for FileListPager, with no date cursor. Whether more
 * follows depends only on whether the page came back full.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class PhotoSearchPageCallback implements CallBack {
    final FileListPager loader;

    PhotoSearchPageCallback(FileListPager loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object data) {
        handlePhotoPage((PhotoFileList) data);
    }

    public void handlePhotoPage(PhotoFileList list) {
        // list and its photoFileList must be non-null here.
        List<File> files = BeanConverter.translate(AppUtil.photoFilesToSdkFiles(list.photoFileList.photoFile));
        // A full page may have a successor: with pageSize 30, getting 30 keeps nextHasMore true
        // and getting 12 ends it.
        if (files != null && files.size() > 0) {
            loader.loadedCount += files.size();
            loader.nextHasMore = files.size() >= loader.pageSize;
        } else {
            loader.nextHasMore = false;
        }

        // The callback gets the list even when it is empty or null, after nextHasMore is already
        // updated.
        if (loader.forward) {
            loader.callback.onNextLoaded(files);
        } else {
            loader.callback.onPreviousLoaded(files);
        }
        loader.loading = false;
    }

    @Override
    public void onError(Exception e) {
        // loading is cleared before onFailure, so the handler can start a new request.
        loader.loading = false;
        loader.callback.onFailure(e);
    }
}
