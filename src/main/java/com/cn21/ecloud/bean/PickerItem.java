/*
 * Supplies the text that a picker shows for an entry.
 */
package com.cn21.ecloud.bean;

public interface PickerItem {

    public String getText();
}
