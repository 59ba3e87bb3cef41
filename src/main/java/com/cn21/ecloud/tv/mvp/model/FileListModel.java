/*
 * Model for the file list. loadFavoriteFiles builds an Observable from FavoriteFilesSource,
 * applies the view's transformer, runs the query on the io scheduler and delivers to the main
 * thread through ListFilesObserver, which forwards to the DataCallback. The call returns at once;
 * the result arrives later on the main thread.
 */
package com.cn21.ecloud.tv.mvp.model;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import android.content.Context;

import com.cn21.ecloud.tv.mvp.base.Placeholder;
import com.cn21.ecloud.tv.mvp.callback.DataCallback;
import com.cn21.sdk.family.netapi.bean.ListFiles;

/**
 * model层
 */
public class FileListModel<T> extends Placeholder {

    public void loadFavoriteFiles(Context context, long familyId, int mediaType, int iconOption, int orderBy, boolean descending, Integer pageNum, int pageSize, DataCallback<ListFiles> callback, ObservableTransformer<ListFiles, ListFiles> transformer) {
        // The transformer is composed before the scheduler operators, so it wraps the raw source
        // stream.
        Observable.create(new FavoriteFilesSource(this, familyId, mediaType, iconOption, orderBy, descending, pageNum, pageSize))
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ListFilesObserver(this, callback));
    }
}
