package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFile;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.sdk.family.common.CallBack;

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
        MemoryFileList photoFileList = (MemoryFileList)obj;
        handlePhotoPage(photoFileList);
    }

    @Override
    public void onError(Exception e) {
        owner.loading = false;
        owner.callback.onFailure(e);
    }

    public void handlePhotoPage(MemoryFileList photoFileList) {
        // A null or empty result ends paging without calling either page listener, so nothing is
        // delivered for that request.
        if (photoFileList == null || photoFileList.photoFile.size() == 0) {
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
            photoFileList.photoFile.subList(0, Math.min(owner.loadedCount - (owner.queryParam.pageNum - 1) * owner.queryParam.pageSize, photoFileList.photoFile.size())).clear();
        }
        List<File> convertList = MemoryAlbumFile.translateToFileList(photoFileList.photoFile);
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
