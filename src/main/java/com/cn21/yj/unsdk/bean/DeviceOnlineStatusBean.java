/*
 * Holds a list of DeviceOnlineStatusInfo entries on top of whatever BaseEntity carries, with a
 * plain getter and setter for the list.
 */
package com.cn21.yj.unsdk.bean;

import com.cn21.yj.app.base.BaseEntity;

import java.util.List;

public class DeviceOnlineStatusBean extends BaseEntity {

    private List<DeviceOnlineStatusInfo> data;

    public List<DeviceOnlineStatusInfo> getData() {
        return data;
    }

    public void setData(List<DeviceOnlineStatusInfo> data) {
        this.data = data;
    }

}
