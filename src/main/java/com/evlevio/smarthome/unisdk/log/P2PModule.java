/*
 * Carries P2P connection log fields: device id, time, network type, traversal type, speed, error
 * code and request duration. All are public with plain accessors. Extending LogModule lets an
 * instance fill a LogModule-typed payload slot as well as P2PCollectLog's.
 */
package com.evlevio.smarthome.unisdk.log;

public class P2PModule extends LogModule {
    public String did;//did
    /**
     * The only long field, while the other numeric fields are int; it defaults to 0 when unset.
     */
    public long time;//时间
    public int nt;//网络类型
    public int nata;//穿透类型
    public int sp; //速度
    public int errcode;//报错码
    /**
     * Shares its name with LiveModule's rt, but the two classes are unrelated apart from the empty
     * common base.
     */
    public int rt;//请求耗时

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNt() {
        return nt;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public int getNata() {
        return nata;
    }

    public void setNata(int nata) {
        this.nata = nata;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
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
}
