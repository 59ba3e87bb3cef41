/*
 * Receives the per-day count structure for TimelinePhotoLoader. It either sets the loader's
 * starting offset or marks both directions exhausted. In every success case it then enables
 * loading and asks for the first page.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

class TimeStructureCallBack implements CallBack {
    final TimelinePhotoLoader loader;

    TimeStructureCallBack(TimelinePhotoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object data) {
        handleTimeStructure((SPhotoTimeStructure) data);
    }

    @Override
    public void onError(Exception e) {
        // With loadEnabled false, neither loadPrevious nor loadNext issues a request after a failed
        // fetch.
        loader.hasNext = false;
        loader.hasPrevious = false;
        loader.loadEnabled = false;
    }

    public void handleTimeStructure(SPhotoTimeStructure structure) {
        if (structure != null) {
            if (structure.photoTimeStructure == null || structure.photoTimeStructure.isEmpty()) {
                // 服务器没有数据
                loader.hasNext = false;
                loader.hasPrevious = false;
            } else {
                // Sets totalCount, the page count and pageSize 100 before the first request is
                // made.
                loader.computeOffset(structure.photoTimeStructure);
            }
        } else {
            // 没有返回结果
            loader.hasNext = false;
            loader.hasPrevious = false;
        }
        // Order matters: loadPrevious returns without a request while loadEnabled is false. It
        // still runs when both directions were just marked exhausted.
        loader.loadEnabled = true;
        loader.loadPrevious();
    }
}
