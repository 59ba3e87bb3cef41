/*
 * Response wrapper carrying a device's FeatureSet capability flags.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 云端设备能力集
 */

public class DeviceAbility extends BaseEntity {
    public FeatureSet featureSet;
}
