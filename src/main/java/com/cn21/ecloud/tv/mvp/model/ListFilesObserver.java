/*
 * Raw-typed observer that casts each emitted item to ListFiles and passes it, and any error, to
 * the DataCallback given at construction; subscription and completion events are ignored.
 */
package com.cn21.ecloud.tv.mvp.model;

import io.reactivex.Observer;

import com.cn21.ecloud.tv.mvp.callback.DataCallback;
import com.cn21.sdk.family.netapi.bean.ListFiles;

class ListFilesObserver implements Observer {
    final FileListModel model;
    final DataCallback callback;

    ListFilesObserver(FileListModel model, DataCallback callback) {

        this.model = model;
        this.callback = callback;
    }

    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object t) {
        // The cast throws ClassCastException for any other item type; FileListModel attaches this
        // only to a ListFiles source.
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
