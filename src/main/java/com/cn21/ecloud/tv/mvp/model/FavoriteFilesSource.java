package com.cn21.ecloud.tv.mvp.model;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;
import com.cn21.sdk.family.netapi.bean.ListFiles;

/**
 * Captures the query arguments so the request runs at subscribe time, not at construction.
 */
class FavoriteFilesSource implements ObservableOnSubscribe<ListFiles> {
    final FileListModel model;
    final long familyId;
    final int pageNum;
    final int pageSize;
    /**
     * Holds the caller's sortType.
     */
    final int orderFlag;
    final boolean descending;
    final Integer mediaType;
    final int fileType;

    FavoriteFilesSource(FileListModel model, long familyId, int pageNum, int pageSize, int orderFlag, boolean descending, Integer mediaType, int fileType) {
        this.model = model;
        this.familyId = familyId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderFlag = orderFlag;
        this.descending = descending;
        this.mediaType = mediaType;
        this.fileType = fileType;
    }

    /**
     * Blocking network call that emits one ListFiles; an exception from the service is thrown out
     * of subscribe.
     */
    public void subscribe(ObservableEmitter<ListFiles> emitter) throws Exception {
        ListFiles listFiles = new FamilyServiceManager().getFamilyService().getFamilyFavoriteFileList(this.familyId, this.pageNum, this.pageSize, this.orderFlag, this.descending, this.mediaType, this.fileType);
        emitter.onNext(listFiles);
    }

}
