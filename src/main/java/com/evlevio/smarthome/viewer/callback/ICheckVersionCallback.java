/*
 * Reports the UpdateModeEnum that a version check settles on, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;

public interface ICheckVersionCallback extends IBaseCallback {

    void onSuccess(UpdateModeEnum type);

    @Override
    void onError(int errCode);
}
