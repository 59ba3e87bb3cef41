/*
 * Delivers a list of RecordBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.RecordBean;

import java.util.List;

public interface IRecordListCallback extends IBaseCallback {

    void onSuccess(List<RecordBean> recordList);

    @Override
    void onError(int errCode);
}
