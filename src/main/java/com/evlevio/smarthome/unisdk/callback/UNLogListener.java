/*
 * Callback receiving one log entry as a single string.
 */
package com.evlevio.smarthome.unisdk.callback;

public interface UNLogListener {
    void receiveLogWithString(String log);
}
