/*
 * Single-method contract reporting whether something is enabled, which AlwaysOn answers with true.
 */
package com.cn21.cn21log;

public interface LogSwitch {

    boolean isEnabled();
}
