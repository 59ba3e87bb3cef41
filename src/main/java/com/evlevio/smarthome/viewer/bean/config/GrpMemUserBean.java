/*
 * Records a user's membership in a group: the user id, the role id and a join time string, each
 * with a pass-through getter and setter. The role is referenced by its roleId string.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class GrpMemUserBean {
    private String joinTime;
    private GrpMemRoleBean roleBean;
    private String roleId;
    private String userId;

    public String getJoinTime() {
        return this.joinTime;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
