/*
 * Same record shape and level remapping as CollectLog, with the payload typed as P2PModule. P2P
 * connection fields are therefore reachable without a cast; a LiveModule cannot be stored here.
 */
package com.evlevio.smarthome.unisdk.log;

public class P2PCollectLog {
    public String pucTime;//时间
    public String pucModule;//模块
    /**
     * Holds the remapped level, not the raw input; it stays 0 before the setter runs.
     */
    public int logLevelEnum;//日志级别
    public int uiThreadId;//UI线程id
    /**
     * Null until setPucLog is called or the field is assigned.
     */
    public P2PModule pucLog;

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
        // Example trace: input 1 is stored as 4, input 2 as 3, input 4 as 1, and any other input,
        // such as 3 or -1, as 2.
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

    public P2PModule getPucLog() {
        return pucLog;
    }

    public void setPucLog(P2PModule pucLog) {
        this.pucLog = pucLog;
    }
}
