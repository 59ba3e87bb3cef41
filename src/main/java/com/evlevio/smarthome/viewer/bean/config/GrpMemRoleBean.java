/*
 * A role entry for a group: a role id, a group right held as an int and a device right held as a
 * string. The accessors pass both rights through without parsing them.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class GrpMemRoleBean {
    private String deviceRight;
    private int groupRight;
    private String roleId;

    public String getDeviceRight() {
        return this.deviceRight;
    }

    public int getGroupRight() {
        return this.groupRight;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setDeviceRight(String deviceRight) {
        this.deviceRight = deviceRight;
    }

    public void setGroupRight(int groupRight) {
        this.groupRight = groupRight;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
