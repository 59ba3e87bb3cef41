package com.cn21.ecloud.tv.mvp.model;

import a.a.g_2;
import a.a.l;

import android.content.Context;

import com.cn21.ecloud.tv.mvp.base.Placeholder;
import com.cn21.ecloud.tv.mvp.callback.DataCallback;
import com.cn21.sdk.family.netapi.bean.ListFiles;

/**
 * model层
 */
public class FileListModel<T> extends Placeholder {

    /**
     * Fetches one page of favourite files for familyId and delivers the result, or the failure, to
     * callback through ListFilesObserver.
     */
    public void loadFavoriteFiles(Context context, long familyId, int pageNum, int pageSize, int sortType, boolean descending, Integer mediaType, int fileType, DataCallback<ListFiles> callback, l<ListFiles, ListFiles> transformer) {
        g_2.a(new FavoriteFilesSource(this, familyId, pageNum, pageSize, sortType, descending, mediaType, fileType))
                .a(transformer)
                .c(a.a.i.a_2.afd())
                .d(a.a.i.a_2.afd())
                .b(a.a.a.b.a_2.aeq())
                .a(new ListFilesObserver(this, callback));
    }
}
