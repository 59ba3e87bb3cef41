/*
 * Rx source that, when subscribed, performs a blocking favorite-file query for a family with the
 * parameters captured at construction and emits the returned ListFiles. It runs on whichever
 * thread subscribes, which FileListModel sets to the io scheduler. An exception thrown by the
 * service call leaves subscribe and reaches the observer's onError.
 */
package com.cn21.ecloud.tv.mvp.model;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;
import com.cn21.sdk.family.netapi.bean.ListFiles;

class FavoriteFilesSource implements ObservableOnSubscribe<ListFiles> {
    final FileListModel model;
    final long familyId;
    final int mediaType;
    final int iconOption;
    final int orderBy;
    final boolean descending;
    final Integer pageNum;
    final int pageSize;

    /**
     * All query parameters are fixed here, so each subscription repeats the same request.
     */
    FavoriteFilesSource(FileListModel model, long familyId, int mediaType, int iconOption, int orderBy, boolean descending, Integer pageNum, int pageSize) {
        this.model = model;
        this.familyId = familyId;
        this.mediaType = mediaType;
        this.iconOption = iconOption;
        this.orderBy = orderBy;
        this.descending = descending;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public void subscribe(ObservableEmitter<ListFiles> emitter) throws Exception {
        // A new service manager is created on every subscription.
        ListFiles listFiles = new FamilyServiceManager().getFamilyService().getFamilyFavoriteFileList(this.familyId, this.mediaType, this.iconOption, this.orderBy, this.descending, this.pageNum, this.pageSize);
        // In RxJava 2, passing a null listFiles to onNext is turned into an onError carrying a
        // NullPointerException.
        emitter.onNext(listFiles);
    }

}
