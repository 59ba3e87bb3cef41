/*
 * Reports TF card type, free amount and record size, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGetTFCardInfoCallback extends IBaseCallback {

    void onSuccess(int nType, int nFree, int nRecSize);

    @Override
    void onError(int errCode);
}
