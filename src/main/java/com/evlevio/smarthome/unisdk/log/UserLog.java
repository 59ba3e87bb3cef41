/*
 * Bundles one log report as tag, head and content objects. The setters store the given references,
 * and any part left unset stays null.
 */
package com.evlevio.smarthome.unisdk.log;

public class UserLog {
    public LogTag logTag;
    public LogHead logHead;
    public LogContent logContent;

    public LogTag getLogTag() {
        return logTag;
    }

    public void setLogTag(LogTag logTag) {
        this.logTag = logTag;
    }

    public LogHead getLogHead() {
        return logHead;
    }

    public void setLogHead(LogHead logHead) {
        this.logHead = logHead;
    }

    public LogContent getLogContent() {
        return logContent;
    }

    public void setLogContent(LogContent logContent) {
        this.logContent = logContent;
    }
}
