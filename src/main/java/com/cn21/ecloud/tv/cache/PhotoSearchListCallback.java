/*
 * Handles one photo search result for FileListPager. A null or empty result ends paging. Otherwise
 * the first forward page is trimmed of entries already shown, and the files are converted and
 * added to loadedCount. The search source is then advanced with the request's date bound, and the
 * files go to the callback for that direction.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class PhotoSearchListCallback implements CallBack {
    final FileListPager loader;

    PhotoSearchListCallback(FileListPager loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onError(Exception e) {
        loader.loading = false;
        loader.callback.onFailure(e);
    }

    @Override
    public void onPostExecute(Object data) {
        handlePhotoList((PhotoFileList) data);
    }

    public void handlePhotoList(PhotoFileList list) {
        // An empty result only stops further loading; no callback method is notified.
        if (list == null || list.photoFileList.photoFile.size() == 0) {
            loader.setMoreAvailable(false);
            loader.loading = false;
            return;
        }
        if (loader.photoSearchSource.isFirst() && loader.forward) {
            loader.photoSearchSource.markNotFirst();
            //去除已经添加了的数据
            list.photoFileList.photoFile.subList(0, loader.loadedCount).clear();
        }
        List<File> files = BeanConverter.translate(AppUtil.photoFilesToSdkFiles(list.photoFileList.photoFile));
        loader.loadedCount += files.size();
        if (loader.forward) {
            // Forward passes the request's beginDate, backward its endDate, each with the count
            // left after trimming.
            loader.photoSearchSource.advanceNext(loader.photoSearchParam.beginDate, files.size());
            loader.callback.onNextLoaded(files);
        } else {
            loader.photoSearchSource.advancePre(loader.photoSearchParam.endDate, files.size());
            loader.callback.onPreviousLoaded(files);
        }
        loader.loading = false;
    }

}
