package com.cn21.yj.widget;

import com.cn21.yj.model.DeviceInfo;

/**
 * One cell of the multi-view grid (LiveGridItem on the URL path, LiveViewUnit on the P2P path):
 * the device it shows, its live play, and its helper menu (open single, reconnect, delete).
 */
public interface DeviceMenuActions {

    void updateDevice(DeviceInfo device, Boolean canAddMore);

    void setFocusable(boolean focusable);

    String getDeviceCode();

    void setOrder(int order);

    /**
     * The raw ActionCallback type here leaves T unchecked.
     */
    void setListener(ActionCallback listener);

    /** An empty cell asks its listener to add a device; true when the click was taken. */
    boolean tryAddDevice();

    boolean isHelperShown();

    void toggleHelper();

    /** Hides the helper menu; true when it was showing. */
    boolean hideHelper();

    void onFocus(boolean focus);

    void startLive(int source);

    void pauseLive(boolean flag);

    void release(boolean flag);

    void stopCountDown();
}
