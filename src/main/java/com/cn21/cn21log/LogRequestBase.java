/*
 * Abstract LogSwitch base that keeps a reference to its LogTask.
 */
package com.cn21.cn21log;

public abstract class LogRequestBase implements LogSwitch {

    protected LogTask task;
}
