/*
 * An image record: a name, a description, a time kept as a string and an int picture type, with
 * pass-through accessors and no validation.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class ImageBean {
    private String imageDesc;
    private String imageName;
    /**
     * The time is not parsed, so sorting on this field is by text unless the caller parses it
     * first.
     */
    private String imageTime;
    private int picType;

    public String getImageDesc() {
        return this.imageDesc;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getImageTime() {
        return this.imageTime;
    }

    public int getPicType() {
        return this.picType;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }
}
