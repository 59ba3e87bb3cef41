/*
 * Switch implementation whose isEnabled check unconditionally reports enabled.
 */
package com.cn21.cn21log;

/**
 * 永远开启的开关代理
 */
public final class AlwaysOn implements LogSwitch {

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
