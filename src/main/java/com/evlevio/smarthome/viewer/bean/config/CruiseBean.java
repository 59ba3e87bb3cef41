/*
 * Describes a named cruise with an id and an ordered list of cruise points. The list is stored and
 * returned by reference without copying, so it is null until setCruisePointList is called.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class CruiseBean {
    private int cruiseId;
    private List<CruisePointBean> cruisePointList;
    private String name;

    public int getCruiseId() {
        return this.cruiseId;
    }

    public List<CruisePointBean> getCruisePointList() {
        return this.cruisePointList;
    }

    public String getName() {
        return this.name;
    }

    public void setCruiseId(int cruiseId) {
        this.cruiseId = cruiseId;
    }

    public void setCruisePointList(List<CruisePointBean> cruisePointList) {
        this.cruisePointList = cruisePointList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
