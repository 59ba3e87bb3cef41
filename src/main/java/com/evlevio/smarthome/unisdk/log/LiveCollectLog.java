/*
 * Same record shape and level remapping as CollectLog, but the payload is typed as LiveModule.
 * Live-stream fields are therefore reachable through getPucLog without a cast.
 */
package com.evlevio.smarthome.unisdk.log;

public class LiveCollectLog {
    public String pucTime;//时间
    public String pucModule;//模块
    /**
     * Holds the remapped level, not the raw input; it is 0 until it is set.
     */
    public int logLevelEnum;//日志级别
    public int uiThreadId;//UI线程id
    /**
     * Narrower payload type; a P2PModule cannot be stored here.
     */
    public LiveModule pucLog;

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
        // Example trace: input 1 is stored as 4, input 2 as 3, input 4 as 1, and inputs such as 0,
        // 3 or 99 are stored as 2.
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

    public LiveModule getPucLog() {
        return pucLog;
    }

    public void setPucLog(LiveModule pucLog) {
        this.pucLog = pucLog;
    }
}
