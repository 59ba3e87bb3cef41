/*
 * Serializable holder of a single device type string.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class Devices implements Serializable{

    public String deviceType;
}
