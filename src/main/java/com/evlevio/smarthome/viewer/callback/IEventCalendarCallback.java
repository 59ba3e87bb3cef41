/*
 * Delivers the day strings from an event calendar query, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

import java.util.List;

public interface IEventCalendarCallback extends IBaseCallback {

    void onSuccess(List<String> dayList);

    @Override
    void onError(int errCode);
}
