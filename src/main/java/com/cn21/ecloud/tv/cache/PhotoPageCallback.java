package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.PhotoFile;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;

import java.util.List;

/**
 * Handles date-range photo pages and moves the pager's date cursor.
 */
class PhotoPageCallback implements CallBack {

    final FileListPager owner;

    PhotoPageCallback(FileListPager pager) {
        owner = pager;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object obj) {
        PhotoFileList photoFileList = (PhotoFileList)obj;
        handlePhotoPage(photoFileList);
    }

    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.callback.onFailure(e);
    }

    public void handlePhotoPage(PhotoFileList photoFileList) {
        // A null or empty result ends paging without calling either page listener, so nothing is
        // delivered for that request.
        if (photoFileList == null || photoFileList.photoFiles.size() == 0) {
            owner.setMoreAvailable(false);
            owner.loading = false;
            return;
        }
        // The first forward page repeats the anchor day from the start of its page. The photos of
        // it among the first loadedCount were already shown and are removed in place, at most the
        // whole page; e.g. loadedCount 12 drops 12 entries of page 1, and 45 drops 15 of page 2 of 30.
        if (owner.localCursor.isFirst() && owner.forward) {
            // 过滤掉已经展示过的照片
            owner.localCursor.markNotFirst();
            photoFileList.photoFiles.subList(0, Math.min(owner.loadedCount - (owner.queryParam.pageNum - 1) * owner.queryParam.pageSize, photoFileList.photoFiles.size())).clear();
        }
        List<com.cn21.sdk.family.netapi.bean.File> resultList = PhotoFile.translateToFileList(photoFileList.photoFiles);
        List<File> convertList = BeanConverter.translate(resultList);
        owner.loadedCount += convertList.size();
        // The cursor is moved before the listener runs, so a request built from inside the
        // listener sees the new position.
        if (owner.forward) {
            owner.localCursor.setNextDate(owner.queryParam.beginDate, convertList.size());
            owner.callback.onNextLoaded(convertList);
        } else {
            owner.localCursor.setPrevDate(owner.queryParam.endDate, convertList.size());
            owner.callback.onPreviousLoaded(convertList);
        }
        owner.loading = false;
    }

}
