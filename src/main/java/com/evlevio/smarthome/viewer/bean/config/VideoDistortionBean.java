/*
 * Holds five double coefficients for video distortion. Each one is stored and returned unchanged,
 * and no computation uses them here.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class VideoDistortionBean {
    private double fa; //对应到VIDEO_DISTORTION_S.Fa
    private double fb; //对应到VIDEO_DISTORTION_S.Fb
    private double fx;  //对应到VIDEO_DISTORTION_S.Fx
    private double fy; //对应到VIDEO_DISTORTION_S.Fy
    private double scale; //对应到VIDEO_DISTORTION_S.Scale

    public double getFa() {
        return fa;
    }

    public double getFb() {
        return fb;
    }

    public double getFx() {
        return fx;
    }

    public double getFy() {
        return fy;
    }

    public double getScale() {
        return scale;
    }

    public void setFa(double fa) {
        this.fa = fa;
    }

    public void setFb(double fb) {
        this.fb = fb;
    }

    public void setFx(double fx) {
        this.fx = fx;
    }

    public void setFy(double fy) {
        this.fy = fy;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
