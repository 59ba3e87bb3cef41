/*
 * Delivers a list of EventBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.EventBean;

import java.util.List;

public interface IEventListCallback extends IBaseCallback {

    void onSuccess(List<EventBean> eventList);

    @Override
    void onError(int errCode);
}
