/*
 * Holds one log record: time, module, level, thread id and a payload typed as the empty LogModule
 * base, so any subclass fits. Accessors are plain, except that the level setter stores a remapped
 * value rather than the one it is given.
 */
package com.evlevio.smarthome.unisdk.log;

public class CollectLog {
    public String pucTime;//时间
    public String pucModule;//模块
    /**
     * Holds the remapped level, not the value passed to setLogLevelEnum; it stays 0 until that
     * setter runs or the field is written directly.
     */
    public int logLevelEnum;//日志级别
    public int uiThreadId;//UI线程id
    /**
     * Typed as the base class, so reading subclass fields requires a cast.
     */
    public LogModule pucLog;

    public String getPucTime() {
        return pucTime;
    }

    public void setPucTime(String pucTime) {
        this.pucTime = pucTime;
    }

    public String getPucModule() {
        return pucModule;
    }

    public void setPucModule(String pucModule) {
        this.pucModule = pucModule;
    }

    public int getLogLevelEnum() {
        return logLevelEnum;
    }

    // 将传入的日志级别转换为上报使用的级别，未知值按2处理
    public void setLogLevelEnum(int logLevelEnum) {
        // The mapping reverses 1 to 4: 1 becomes 4, 2 becomes 3, 4 becomes 1, and 3 or any other
        // input becomes 2. Calling the setter twice therefore does not round-trip; 1 then 4 ends
        // at 1.
        switch (logLevelEnum) {
            case 1:
                this.logLevelEnum = 4;
                break;
            case 2:
                this.logLevelEnum = 3;
                break;
            case 4:
                this.logLevelEnum = 1;
                break;
            default:
                this.logLevelEnum = 2;
                break;
        }
    }

    public int getUiThreadId() {
        return uiThreadId;
    }

    public void setUiThreadId(int uiThreadId) {
        this.uiThreadId = uiThreadId;
    }

    public LogModule getPucLog() {
        return pucLog;
    }

    public void setPucLog(LogModule pucLog) {
        this.pucLog = pucLog;
    }
}
