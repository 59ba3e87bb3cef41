/*
 * Describes a group with an id, name, description, token, owner and parent id, plus four member
 * lists (child groups, devices, roles and users), each with a separate count field. The counts are
 * independent ints rather than values derived from the list sizes, so deviceNum, sonGrpNum,
 * roleNum and userNum can differ from the lists unless callers update both. The lists are stored
 * and returned by reference without copying, and each is null until its setter runs.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class GroupBean {
    private List<GrpMemChildGrpBean> childGroupList;
    private List<GrpMemDeviceBean> deviceList;
    private int deviceNum;
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupToken;
    private String ownerId;
    /**
     * The parent is known only by its id string; this bean holds no reference to a parent object.
     */
    private String parentGroupId;
    private List<GrpMemRoleBean> roleList;
    /**
     * roleNum is set separately from roleList, so when role membership changes, update both.
     */
    private int roleNum;
    private int sonGrpNum;
    private List<GrpMemUserBean> userList;
    /**
     * Like the other counts, userNum is not recomputed when userList changes.
     */
    private int userNum;

    /**
     * Leaves all four lists null and all counts 0.
     */
    public GroupBean() {
    }

    public List<GrpMemChildGrpBean> getChildGroupList() {
        return this.childGroupList;
    }

    public List<GrpMemDeviceBean> getDeviceList() {
        return this.deviceList;
    }

    public int getDeviceNum() {
        return this.deviceNum;
    }

    public String getGroupDesc() {
        return this.groupDesc;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupToken() {
        return this.groupToken;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getParentGroupId() {
        return this.parentGroupId;
    }

    public List<GrpMemRoleBean> getRoleList() {
        return this.roleList;
    }

    public int getRoleNum() {
        return this.roleNum;
    }

    public int getSonGrpNum() {
        return this.sonGrpNum;
    }

    public List<GrpMemUserBean> getUserList() {
        return this.userList;
    }

    public int getUserNum() {
        return this.userNum;
    }

    public void setChildGroupList(List<GrpMemChildGrpBean> childGroupList) {
        this.childGroupList = childGroupList;
    }

    public void setDeviceList(List<GrpMemDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public void setRoleList(List<GrpMemRoleBean> roleList) {
        this.roleList = roleList;
    }

    public void setRoleNum(int roleNum) {
        this.roleNum = roleNum;
    }

    public void setSonGrpNum(int sonGrpNum) {
        this.sonGrpNum = sonGrpNum;
    }

    public void setUserList(List<GrpMemUserBean> userList) {
        this.userList = userList;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
