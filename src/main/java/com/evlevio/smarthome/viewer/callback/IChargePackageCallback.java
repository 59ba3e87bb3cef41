/*
 * Delivers a list of ChargePackageBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;

import java.util.List;

public interface IChargePackageCallback extends IBaseCallback {

    void onSuccess(List<ChargePackageBean> packList);

    @Override
    void onError(int errCode);
}
