/*
 * Carries live-stream log fields as one public string and six public ints, with plain accessors.
 * Extending LogModule lets it sit in LogModule-typed slots, such as CollectLog's payload, as well
 * as in LiveCollectLog's.
 */
package com.evlevio.smarthome.unisdk.log;

public class LiveModule extends LogModule {
    public String did;
    /**
     * Every int field defaults to 0, so an unset value cannot be told apart from an explicit 0.
     */
    public int td;//推流端id
    public int mt;//消息类型
    public int cn;//通道号
    public int errcode;//错误码
    public int rt;//返回时间
    /**
     * Single-letter name kept as is; its getter and setter follow it as getC and setC.
     */
    public int c;//命令id

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getTd() {
        return td;
    }

    public void setTd(int td) {
        this.td = td;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }
}
