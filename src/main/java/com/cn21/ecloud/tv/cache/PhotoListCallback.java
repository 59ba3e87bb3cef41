/*
 * Handles a photo list page for FileListPager. It converts the SDK photo records to app Files,
 * updates loadedCount and the has-more flag, hands the list to the next or previous listener by
 * direction, and then clears the loading flag.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.PhotoFile;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;

import java.util.List;

class PhotoListCallback implements CallBack {

    final FileListPager owner;

    PhotoListCallback(FileListPager pager) {
        owner = pager;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object obj) {
        PhotoFileList photoFileList = (PhotoFileList)obj;
        handlePhotoList(photoFileList);
    }

    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.callback.onFailure(e);
    }

    public void handlePhotoList(PhotoFileList photoFileList) {
        // Conversion runs in two steps: SDK photo records become SDK Files, and BeanConverter then
        // maps those to the app's File type.
        List<com.cn21.sdk.family.netapi.bean.File> resultList = PhotoFile.translateToFileList(photoFileList.photoFiles);
        List<File> convertList = BeanConverter.translate(resultList);
        // An empty or null result sets has-more to false. Otherwise a page of pageSize or more
        // keeps it true; for example 30 of 30 does, but 12 does not.
        if (convertList == null || convertList.size() <= 0) {
            owner.nextHasMore = false;
        } else {
            owner.loadedCount += convertList.size();
            owner.nextHasMore = convertList.size() >= owner.pageSize;
        }
        if (owner.forward) {
            owner.callback.onNextLoaded(convertList);
        } else {
            owner.callback.onPreviousLoaded(convertList);
        }
        owner.loading = false;
    }

}
