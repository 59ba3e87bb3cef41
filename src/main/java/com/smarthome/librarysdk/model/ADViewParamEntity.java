/*
 * Plain holder pairing a PointF with a focus flag and, optionally, a MessageEntity.BodyBean. It
 * has no behaviour beyond getters and setters.
 */
package com.smarthome.librarysdk.model;

import android.graphics.PointF;

public class ADViewParamEntity {
    private PointF pointF;
    private boolean focus;
    private MessageEntity.BodyBean bodyBean;

    /**
     * bodyBean is not set here and stays null until setBodyBean is called.
     */
    public ADViewParamEntity(PointF pointF, boolean focus) {
        this.focus = focus;
        this.pointF = pointF;
    }

    /**
     * Returns the stored PointF itself, so changing it changes this holder too.
     */
    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public MessageEntity.BodyBean getBodyBean() {
        return bodyBean;
    }

    public void setBodyBean(MessageEntity.BodyBean bodyBean) {
        this.bodyBean = bodyBean;
    }
}
