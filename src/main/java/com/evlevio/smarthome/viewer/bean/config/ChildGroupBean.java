/*
 * Declares the fields of a child group (ids, name, description, token, owner, parent id, member
 * lists and counts) with no constructor logic or accessors.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class ChildGroupBean {
    private List<GrpMemChildGrpBean> childGroupList;
    private List<GrpMemDeviceBean> deviceList;
    private int deviceNum;
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupToken;
    private String ownerId;
    private String parentGroupId;
    private int sonGrpNum;
}
