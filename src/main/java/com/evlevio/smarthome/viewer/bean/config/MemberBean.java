/*
 * Links a device identifier to a member type. The setter takes the enum, but the int code is what
 * gets stored and returned.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.MemberTypeEnum;

public class MemberBean {
    private String deviceId;  //对应到DEV_MEMBER_INFO_S.DeviceId
    private int memberType;   //DEV_MEMBER_INFO_S.MemberType

    public String getDeviceId() {
        return deviceId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores mte.intValue(). Passing null throws a NullPointerException before the field changes.
     */
    public void setMemberType(MemberTypeEnum mte) {
        this.memberType = mte.intValue();
    }
}
