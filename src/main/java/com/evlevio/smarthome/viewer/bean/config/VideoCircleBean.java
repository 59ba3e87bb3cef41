/*
 * Holds circle geometry for a video frame: two integer point pairs, an integer radius and a double
 * angle. The accessors copy values in and out unchanged.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class VideoCircleBean {
    private double angle;  //对应到VIDEO_CIRCLE_S.Angle
    private int c1x;  //对应到VIDEO_CIRCLE_S.C1X
    private int c1y; //对应到VIDEO_CIRCLE_S.C1Y
    private int c2x; //对应到VIDEO_CIRCLE_S.C2X
    private int c2y; //对应到VIDEO_CIRCLE_S.C2Y
    private int radius; //对应到VIDEO_CIRCLE_S.Radius

    public double getAngle() {
        return angle;
    }

    /**
     * The accessor names use mixed letter case. c1x is reached through getC1X and setC1X, while
     * the other coordinates use a lower-case suffix, such as getC1y and getC2x.
     */
    public int getC1X() {
        return c1x;
    }

    public int getC1y() {
        return c1y;
    }

    public int getC2x() {
        return c2x;
    }

    public int getC2y() {
        return c2y;
    }

    public int getRadius() {
        return radius;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setC1X(int c1x) {
        this.c1x = c1x;
    }

    public void setC1y(int c1y) {
        this.c1y = c1y;
    }

    public void setC2x(int c2x) {
        this.c2x = c2x;
    }

    public void setC2y(int c2y) {
        this.c2y = c2y;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
