/*
 * Delivers the day strings from an image calendar query, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

import java.util.List;

public interface IImageCalendarCallback extends IBaseCallback {

    void onSuccess(List<String> dayList);

    @Override
    void onError(int errCode);
}
