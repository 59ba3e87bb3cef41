package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

/**
 * Applies one album page and tracks the date position through localCursor in both directions.
 */
class AlbumListCallBack implements CallBack {
    final FileListPager loader;

    AlbumListCallBack(FileListPager loader) {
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
        handleAlbumList((AlbumFileList) data);
    }

    public void handleAlbumList(AlbumFileList list) {
        // The first forward page repeats the entries already loaded within its page, so they are
        // trimmed once, at most the whole page, as PhotoPageCallback does. list and photoFiles must
        // be non-null here.
        if (loader.localCursor.isFirst() && loader.forward) {
            loader.localCursor.markNotFirst();
            //去除已经添加了的数据
            list.photoFiles.subList(0, Math.min(loader.loadedCount - (loader.queryParam.pageNum - 1) * loader.queryParam.pageSize, list.photoFiles.size())).clear();
        }
        List<File> files = BeanConverter.translate(AppUtil.photoFilesToSdkFiles(list.photoFiles));
        if (loader.forward) {
            // The cursor advances by the count actually delivered, after trimming.
            loader.localCursor.setNextDate(loader.queryParam.beginDate, files.size());
            loader.callback.onNextLoaded(files);
        } else {
            loader.localCursor.setPrevDate(loader.queryParam.endDate, files.size());
            loader.callback.onPreviousLoaded(files);
        }
        loader.loading = false;
    }
}
