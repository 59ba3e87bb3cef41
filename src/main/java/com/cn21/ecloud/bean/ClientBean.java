/*
 * Holds device and app details and turns them into request parameters or a readable summary.
 * buildData copies part of the fields into a map supplied by the caller, and toString formats most
 * fields for display.
 */
package com.cn21.ecloud.bean;

import java.util.Map;

public class ClientBean {
    //  每个手机对应的手机序列号
    public String sn;
    //  设备信息
    public String model;
    public String imei;
    //  cpu信息
    public String cpu;
    //设备操作系统及版本
    public String osVersion;
    //  应用版本
    public String version;
    //设备所属家庭名称
    public String familyName;
    //设备信息
    public String osFamily;
    //设备的渠道名称
    public String channel;
    //设备用户
    public String userAccount;
    //设备屏幕分辨率
    public String resolution;
    //DNS
    public String dns;
    //  设备对应的屏幕dpi
    public int dpi;
    /**
     * Treated as byte counts: toString divides them by 1024 and labels the result KB.
     */
    public long  totalMemory;
    public long  freeMemory;
    public long totalSdcardMemory;
    public long  freeSdcardMemory;
    //网络类型，-1未知
    public int netWorkType = -1; 
 
 
    /**
     * Puts ten fields into the given map under keys named after the fields, replacing any existing
     * entries; a null map is ignored. model, imei, osVersion, version, osFamily, channel,
     * userAccount and netWorkType are not included.
     */
    public void buildData(Map<String, Object> params) {
        if(null != params){
            params.put("sn", sn);
            params.put("cpu", cpu);
            params.put("resolution", resolution);
            params.put("dpi", dpi);
            params.put("totalMemory", totalMemory);
            params.put("freeMemory", freeMemory);
            params.put("totalSdcardMemory", totalSdcardMemory);
            params.put("freeSdcardMemory", freeSdcardMemory);
            params.put("familyName", familyName);
            params.put("dns", dns);
        }
    }

    @Override
    public String toString() {
        // netWorkType 1 prints WIFI, 0 prints mobile and 9 prints ethernet; any other value,
        // including the default -1, prints unknown network. Sizes use integer division, so 1500000
        // bytes shows as 1464KB.
        return new StringBuilder()
                .append("model:").append(model)
                .append(";  sdk:").append(osVersion)
                .append(";  CPU:").append(cpu)
                .append(";\nscrRes:").append(resolution)
                .append(";  DPI:").append(dpi)
                .append("; DNS:").append(dns)
                .append(";  nwType:").append(netWorkType==1?"WIFI":(netWorkType==0?"mobile":(netWorkType==9?"ethernet":"unknown network")))
                .append(";\ntotMem:").append(totalMemory/1024).append("KB")
                .append(";  frMem:").append(freeMemory/1024).append("KB")
                .append("; totDisk:").append(totalSdcardMemory/1024).append("KB")
                .append(";  frDisk:").append(freeSdcardMemory/1024).append("KB")
                .append(";\nchannel:").append(channel)
                .append(";  fmName:").append(familyName)
                .append(";  user:").append(userAccount).toString();
    }
}
