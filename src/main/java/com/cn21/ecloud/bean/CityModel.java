/*
 * Picker entry holding a city name and id; getText shows the name, or an empty string when the
 * name is null.
 */
package com.cn21.ecloud.bean;

public class CityModel implements PickerItem {
    
    public String name;
    public String id;

    public CityModel() {
    }

    @Override
    public String toString() {
        return name + "[" + id + "]";
    }

    @Override
    public String getText() {
        return name == null ? "" : name;
    }

}
