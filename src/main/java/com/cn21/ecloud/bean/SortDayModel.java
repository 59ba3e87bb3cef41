/*
 * Day entry for a picker: an id plus a display name, where getText shows an empty string for a
 * null name.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;

public class SortDayModel implements PickerItem, Serializable {
	public String id;
	public String name;
	
	@Override
	public String getText() {
		return name == null ? "" : name;
	}
	
	@Override
	public String toString() {
		return name + "[" + id + "]";
	}
}
