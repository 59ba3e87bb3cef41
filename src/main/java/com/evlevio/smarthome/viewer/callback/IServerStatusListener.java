/*
 * Told of a new ServerStatusEnum server status, together with an error code.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;

public interface IServerStatusListener extends IBaseListener {
    void onServerStatusChange(ServerStatusEnum status, int errorCode);
}
