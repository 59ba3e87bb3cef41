/*
 * Carries a child group's id and name as plain fields with getters and setters, holding no other
 * state or logic.
 */
package com.evlevio.smarthome.viewer.bean.config;

/** A child group of a group member list. */
public class GrpMemChildGrpBean {
    private String groupId;
    private String groupName;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
}
