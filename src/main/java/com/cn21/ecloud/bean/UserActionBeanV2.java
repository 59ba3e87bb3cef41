/*
 * Serializable record of one user action: a database row id, a key, info text, a time and a map of
 * info values.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.Map;

public class UserActionBeanV2 implements Serializable {
	public int dbId;
	public String actionKey;
	public String actionInfo;
	public String actionTime;
	public Map<String, Object> actionInfoMap;
}
