/*
 * Told of a new event from a device: its type and content text.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IEventNoticeListener extends IBaseListener {
    void onNewEventNotify(String deviceId, int eventType, String content);
}
