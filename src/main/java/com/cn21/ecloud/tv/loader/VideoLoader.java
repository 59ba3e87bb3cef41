/*
 * Callback-based contract for loading video data: a time structure over a date range, one list
 * page per request, a list by media parameters, and a tracked load per request. Tracked loads are
 * released with removeCompleted, dropped by cancelAll and counted by getTaskCount.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

public interface VideoLoader {
    void loadVideoTimeStructure(String beginDate, String endDate, String groupBy, String contentType,
        CallBack<SPhotoTimeStructure> callback);
    
    void loadLoadingVideoFile(PhotoFileRequestParam date, CallBack<MemoryFileList> callback);
    
    void loadVideoList(PhotoFileRequestParam requestParam, CallBack<MemoryFileList> callback);

    void loadByListMediaParam(ListMediaRequestParam listMediaParam, CallBack<MemoryFileList> callback);

    void removeCompleted(PhotoFileRequestParam param);
    void cancelAll();
    int getTaskCount();
}
