/*
 * Returns a time zone name with its offset and DST offset, or an error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGetTimeZoneCallback extends IBaseCallback {

    void onSuccess(String timeZone,int offset,int dstOffset);

    @Override
    void onError(int errCode);
}
