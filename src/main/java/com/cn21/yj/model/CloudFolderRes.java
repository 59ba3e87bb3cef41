/*
 * Response wrapper whose data list holds the returned CloudFolder entries.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class CloudFolderRes extends BaseEntity {
    public ArrayList<CloudFolder> data;
}
