/*
 * Describes the producer of a log: an SDK version string and SDK id, plus integer client version,
 * log level and log format version. All are public with plain accessors. UserLog holds one as its
 * tag.
 */
package com.evlevio.smarthome.unisdk.log;

public class LogTag {
    public String sdkver;
    public String sdkid;
    public int cver;
    /**
     * Stored exactly as given; unlike the collect-log records, setLoglevel does no remapping.
     */
    public int loglevel;
    public int logver;

    public String getSdkver() {
        return sdkver;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public String getSdkid() {
        return sdkid;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    public int getCver() {
        return cver;
    }

    public void setCver(int cver) {
        this.cver = cver;
    }

    public int getLoglevel() {
        return loglevel;
    }

    public void setLoglevel(int loglevel) {
        this.loglevel = loglevel;
    }

    public int getLogver() {
        return logver;
    }

    public void setLogver(int logver) {
        this.logver = logver;
    }
}
