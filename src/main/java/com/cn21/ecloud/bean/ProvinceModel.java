/*
 * Holds a province's name and id with its cities in insertion order, and gives a picker its
 * display text.
 */
package com.cn21.ecloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, as a picker shows them.
 */
public class ProvinceModel implements PickerItem {
    public String name;
    public String id;
    private final List<CityModel> cities = new ArrayList<CityModel>();

    public void addCity(CityModel city) {
        cities.add(city);
    }

    public CityModel getCity(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0 to getCityCount() - 1.
        return cities.get(index);
    }

    public int getCityCount() {
        return cities.size();
    }

    @Override
    public String getText() {
        return name == null ? "" : name;
    }
}
