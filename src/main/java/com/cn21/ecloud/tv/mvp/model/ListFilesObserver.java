package com.cn21.ecloud.tv.mvp.model;

import a.a.m;

import com.cn21.ecloud.tv.mvp.callback.DataCallback;
import com.cn21.sdk.family.netapi.bean.ListFiles;

/**
 * Forwards each item and any error to the DataCallback; subscription and completion are ignored.
 */
class ListFilesObserver implements m {
    final FileListModel model;
    final DataCallback callback;

    ListFilesObserver(FileListModel model, DataCallback callback) {

        this.model = model;
        this.callback = callback;
    }

    public void onSubscribe(a.a.b.b_2 d) {
    }

    @Override
    public void onNext(Object t) {
        // Items are cast to ListFiles; any other type throws ClassCastException.
        this.deliverFiles((ListFiles) t);
    }

    public void deliverFiles(ListFiles resultData) {
        this.callback.onNext(resultData);
    }

    public void onError(Throwable e) {
        this.callback.onError(e);
    }

    public void onComplete() {
    }
}
