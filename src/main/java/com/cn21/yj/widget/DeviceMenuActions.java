package com.cn21.yj.widget;

import com.cn21.yj.model.DeviceInfo;

public interface DeviceMenuActions {

    void refresh();

    /**
     * isCurDevice is a boxed Boolean, so implementations must handle null as well as true and
     * false.
     */
    void bindDevice(DeviceInfo deviceInfo, Boolean isCurDevice);

    /**
     * The raw ActionCallback type here leaves T unchecked.
     */
    void setCallback(ActionCallback callback);

    boolean isAvailable();

    boolean isEnabled();

    boolean isVisibleItem();

    void clear();

    String getTitle();

    void setShowArrow(boolean visible);

    void setShowDivider(boolean isShowDivider);

    void setCheckable(boolean checkable);

    void setIconRes(int iconRes);

    void setFocusable(boolean focusable);

    void setOrder(int order);
}
