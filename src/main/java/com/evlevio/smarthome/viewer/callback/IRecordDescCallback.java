/*
 * Delivers a list of RecordDescBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.RecordDescBean;

import java.util.List;

public interface IRecordDescCallback extends IBaseCallback {

    void onSuccess(List<RecordDescBean> descList);

    @Override
    void onError(int errCode);
}
