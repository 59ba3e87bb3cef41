/*
 * Told that group status changed; the call carries no details of what changed.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGroupStatusListener extends IBaseListener {
    void onGroupStatusChange();
}
