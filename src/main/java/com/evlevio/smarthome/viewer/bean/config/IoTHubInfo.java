/*
 * Describes a device's IoT hub: whether a hub is supported and enabled, how many paired devices it
 * allows, and the list of those devices. Values pass through the accessors unchanged.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class IoTHubInfo {

    private int hubAbility; //对应到IPC_AI_IOT_INFO_S.HubAbility 1：支持 0：不支持。
    private int hubStatus;  //1：启用 0：禁用
    /**
     * Null until set. The getter returns this same reference, so changes made through it are
     * shared.
     */
    private List<HubIoTBean> IoTList; //对应到IPC_AI_IOT_INFO_S.IoTList
    private int maxCount; //对应到IPC_AI_IOT_INFO_S.MaxCount，最大支持配网设备个数。

    public int getHubAbility() {
        return hubAbility;
    }

    public int getHubStatus() {
        return hubStatus;
    }

    public List<HubIoTBean> getIoTList() {
        return IoTList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setHubAbility(int hubAbility) {
        this.hubAbility = hubAbility;
    }

    public void setHubStatus(int hubStatus) {
        this.hubStatus = hubStatus;
    }

    /**
     * Stores the list as given. Its size is not compared with maxCount.
     */
    public void setIoTList(List<HubIoTBean> ioTList) {
        IoTList = ioTList;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
