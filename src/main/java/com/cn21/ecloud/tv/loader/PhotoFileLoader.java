/*
 * Defines how photo data is loaded: a time structure for a date range, memory file pages loaded
 * directly, and a queue of memory-file requests that callers add to, mark completed, count and
 * cancel.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

public interface PhotoFileLoader {
    void loadPhotoTimeStructure(String beginDate, String endDate, String groupBy, String contentType,CallBack<SPhotoTimeStructure> callback);

    void loadListMediaParam(ListMediaRequestParam param, CallBack<MemoryFileList> callback);

    void loadMemoryFiles(PhotoFileRequestParam2 param, CallBack<MemoryFileList> callback);

    void cancelAll();

    void addLoadingTask( PhotoFileRequestParam2 param, CallBack<MemoryFileList> callback);

    void removeCompletedTask(PhotoFileRequestParam2 param);

    int getTaskCount();
}
