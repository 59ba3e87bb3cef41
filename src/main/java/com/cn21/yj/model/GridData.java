/*
 * One grid entry linking a position order to a device code and name.
 */
package com.cn21.yj.model;

import java.io.Serializable;

public class GridData implements Serializable {
    public int order;
    public String deviceCode;
    public String deviceName;

    /**
     * Leaves order at 0 and both strings null.
     */
    public GridData() {
    }

    /**
     * Stores the three values as given, without checks.
     */
    public GridData(int order, String deviceCode, String deviceName) {
        this.order = order;
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "GridData{" +
                "order=" + order +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
