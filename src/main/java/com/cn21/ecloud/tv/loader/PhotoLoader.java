/*
 * Callback-based contract for loading a photo time structure grouped by interval, and for loading
 * one page of photos described by a FileRequestParam.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

public interface PhotoLoader {

    void loadTimeStructure(String bigClassId,
        String classId, String beginDate, String endDate, String interval,
        Long familyId, CallBack<SPhotoTimeStructure> callBack);

    void loadPhotoList(FileRequestParam requestParam, CallBack<PhotoFileList> callback);
}
