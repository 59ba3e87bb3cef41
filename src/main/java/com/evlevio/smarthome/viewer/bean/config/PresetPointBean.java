package com.evlevio.smarthome.viewer.bean.config;

/** Where a preset points the camera: pan, tilt and zoom. */
public class PresetPointBean {
    private int x;
    private int y;
    private int zoom;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getZoom() { return zoom; }
    public void setZoom(int zoom) { this.zoom = zoom; }
}
