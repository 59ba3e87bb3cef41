/*
 * Holds the body of one log entry: event name, message type, detail text, thread node, time,
 * statement, trace id, result and thread id. All are public fields with plain getters and setters
 * and no validation. UserLog carries an instance next to a LogTag and a LogHead.
 */
package com.evlevio.smarthome.unisdk.log;

public class LogContent {
    public String eventid;//事件名
    /**
     * The only int field; it defaults to 0 when unset, while every String field defaults to null.
     */
    public int mt;//消息类型
    public String msg;//具体字段
    public String node;//线程节点
    /**
     * Kept as a string; its format is whatever the caller writes.
     */
    public String time;//时间
    public String content;//语句
    public String traceid;
    public String result;//语句结果
    /**
     * A String here, whereas the collect-log records store their thread id as an int.
     */
    public String threadid;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getThreadid() {
        return threadid;
    }

    public void setThreadid(String threadid) {
        this.threadid = threadid;
    }
}
