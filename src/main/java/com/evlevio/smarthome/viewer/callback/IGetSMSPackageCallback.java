/*
 * Reports the total and remaining counts of an SMS package, or an error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGetSMSPackageCallback extends IBaseCallback {

    void onSuccess(int nTotalNum,int nRemainNum);

    @Override
    void onError(int errCode);
}
