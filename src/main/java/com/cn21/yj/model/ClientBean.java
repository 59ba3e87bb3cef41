/*
 * Holds details of the client device and its environment: hardware, memory, screen, network and
 * account fields. buildData copies some of them into a caller's parameter map, and toString joins
 * them into a readable summary over several lines.
 */
package com.cn21.yj.model;

import java.util.Map;

public class ClientBean {
    public String sn;//设备放入标识
    public String channel;//渠道Id
    public String cpu;
    public String resolution; //the screen resolution 屏幕分辨率
    public int dpi;//屏幕密度
    public long totalMemory;
    public long freeMemory;
    public long totalSdcardMemory;
    public long freeSdcardMemory;
    public String dns;
    public String osFamily;//系统ROM Family
    public String familyName;//运营商
    public String imei;//手机序列号
    public String userAccount;//登录的邮箱账号
    public int netWorkType = -1;//当前网络类型，-1无效，0 下载时网络为数据，1 下载时网络为WIFI，9   下载时网络为有线网络
    public String osVersion;
    public String model;


    public void buildData(Map<String,Object> pareMap){
        if(pareMap == null){
            return;
        }
        pareMap.put("sn", sn);
        pareMap.put("cpu", cpu);
        pareMap.put("resolution", resolution);
        pareMap.put("dpi",dpi);
        pareMap.put("totalMemory", totalMemory);
        pareMap.put("freeMemory", freeMemory);
        pareMap.put("totalSdcardMemory", totalSdcardMemory);
        pareMap.put("freeSdcardMemory", freeSdcardMemory);
        pareMap.put("familyName", familyName);
        pareMap.put("dns", dns);
    }

    @Override
    public String toString() {
        // Memory and disk sizes print in KB by integer division, so 1,536,000 bytes prints as
        // 1500KB and anything under 1024 prints as 0KB. netWorkType 1, 0 and 9 print as WIFI,
        // mobile and ethernet, and any other value as unknown network.
        return "model:" + model +
                ";  sdk:" + osVersion +
                ";  CPU:" + cpu +
                ";\nscrRes:" + resolution +
                ";  DPI:" + dpi  +
                "; DNS:" + dns +
                ";  nwType:" + ((netWorkType == 1) ? "WIFI" : ((netWorkType == 0) ? "mobile" :
                ((netWorkType == 9) ? "ethernet" : "unknown network"))) +
                ";\ntotMem:" + (totalMemory/1024) + "KB" +
                ";  frMem:" + (freeMemory/1024) + "KB" +
                "; totDisk:" + (totalSdcardMemory/1024) + "KB" +
                ";  frDisk:" + (freeSdcardMemory/1024) + "KB" +
                ";\nchannel:" + channel+
                ";  fmName:" + familyName +
                ";  user:" + userAccount
                ;
    }
}
