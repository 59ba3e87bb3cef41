/*
 * Describes one camera: identity, server, login, status, capability and interface flags. The
 * getters expose these fields under the names the player needs. getVideoInfo builds them into a
 * new VideoInfo and picks its decoder type from AppConfig's global feature sets, function ids,
 * channel and decode mode. getStatusText turns deviceStatus into display text, and clone makes a
 * shallow copy.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.util.AppConfig;
import com.selvenex.ipcam.VideoInfo;

import java.io.Serializable;

/**
 * 设备实体类
 */
public class DeviceInfo implements Serializable, Cloneable {
    /**
     * Values for deviceStatus. getStatusText gives each its own text, and any other value falls
     * through to the text used for STATUS_UNKNOW.
     */
    public static final int STATUS_UNKNOW = -2;//未知状态
    public static final int STATUS_CONNECTING = -1;
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;

    /**
     * Values for deviceType. For TYPE_MULTI, getStatusText returns an empty string whatever the
     * status.
     */
    public static final int TYPE_CLOUD = 1;//云
    public static final int TYPE_CARD = 2;//卡
    public static final int TYPE_MULTI = 3;//聚合

    public String cameraTypeName;
    public String unitCameraType;
    public String cameraType;
    public int cloudActiveStatus;//1激活 0没激活
    public String deviceCode;
    public int notifyStatus;// 是否绑定(1绑定，0未绑定)
    public String cameraServerUrl;
    public String cameraNickName;
    public String equipAdmin;
    public String equipPass;
    public MediaUrl mediaUrl;
    public int status;
    public int deviceStatus = STATUS_UNKNOW;//设备的在线状态 0离线 1在线
    public int pushStatus;// 是否开通云存储(1开通，0未开通)
    public FeatureSet featureSet;
    public String latestMsgTime;
    public String pushInterval;
    public String secretKey;        //云存储秘钥
    public String vector;
    public String password;      // 界面上显示的密码
    public String standardImgUrl;
    public int shareFlag;
    public int sdkVersion;// 设备支持的sdkversion
    public int fwverType;//0：V1 1:V2
    public String isNewFwver="0";

    public int deviceType;// (1云设备 2卡设备 3联动设备)
    public int linkedType;// 是卡关联 多路， 还是多通道关联(1不关联 2多路 3多通道)
    public int deviceCount;// 本设备包含了几个子设备(1或者2是该设备，0是子设备)
    public int inversionFlag;// 翻转标识（0不翻转 1翻转）

    public int[] location;
    public int trademark;

    // 手机网络升级的提示框是否显示
    public boolean mobileNetTipStatus = true;
    public boolean upgradeTipStatus = true;// 升级提示状态

    public int platform = 1; // 平台

    public void setTitle(String title) {
        this.cameraNickName = title;
    }

    public String getTitle() {
        return cameraNickName;
    }

    /**
     * getDdnsName and getDdnsServer hand deviceCode and cameraServerUrl to getVideoInfo as the
     * player's ddns name and server.
     */
    public String getDdnsName() {
        return deviceCode;
    }

    public String getDdnsServer() {
        return cameraServerUrl;
    }

    //去掉协议头和斜杠，只保留域名部分
    public String getDdnsServerDomain() {
        String ddnsServer = null;
        try{
            ddnsServer = getDdnsServer().replace("http://", "").replace("https://", "").replace("/", "").replace("\\", "");
        }catch (Exception e){
            e.printStackTrace();
            ddnsServer = "";
        }
        return ddnsServer;
    }

    public int getChannelId() {
        // Always 0, so every VideoInfo from getVideoInfo uses channel 0.
        return 0;
    }

    public String getUserName() {
        return equipAdmin;
    }

    public String getPassword() {
        // Returns equipPass, the device login, not the password field kept for display.
        return equipPass;
    }

    public String getStatusText() {
        if(TYPE_MULTI == deviceType){
            return "";
        }
        String text = "";
        if (deviceStatus == STATUS_OFFLINE) {//离线
            text = "\u8bbe\u5907\u79bb\u7ebf";
        } else if (deviceStatus == STATUS_ONLINE) {//在线
            text = "\u8bbe\u5907\u5728\u7ebf";
        } else if (deviceStatus == STATUS_CONNECTING){ //正在进行连接
            text = "\u6b63\u5728\u8fde\u63a5\u4e2d";
        } else {
            text = "\u672a\u77e5\u72b6\u6001";
        }
        return text;
    }

    /**
     * Holds the VideoInfo from the last getVideoInfo call. It is null until then and is read only
     * by toString.
     */
    private VideoInfo videoInfo;
    public VideoInfo getVideoInfo() {
        // A new VideoInfo is built on every call and replaces the cached one.
        videoInfo = new VideoInfo();

        videoInfo.setTitle(getTitle());
        videoInfo.setDdnsname(getDdnsName());
        videoInfo.setDdnsServer(getDdnsServer());
        videoInfo.setChannelId(getChannelId());
        videoInfo.setUsername(getUserName());

        videoInfo.setPassword(getPassword());
        // The link and factory type ids are the same for every device.
        videoInfo.setLinkTypeId(2);
        videoInfo.setFactoryTypeId(1);

        boolean isFindDeco = false;

        // Looks up capabilities by deviceCode in the global AppConfig.featureSets, not in this
        // object's featureSet field. With no entry, the h265 branch is skipped.
        FeatureSet set = AppConfig.featureSets.get(deviceCode);
        // Without a function list, both searches are skipped and the decoder falls back to type 3,
        // unless the channel override below changes it.
        if (AppConfig.iptvFunction != null && AppConfig.iptvFunction.functionIds != null) {
            // Only an exact, lower-case "h265" main stream code enters this branch. When both H265
            // ids are listed, hard decoding wins.
            if (set!=null && "h265".equals(set.mainStreamCode)) {
                if (AppConfig.iptvFunction.functionIds.contains(IPTVFunction.LIVE_DEVICE_H265_HARD)) {
                    videoInfo.setDecoderType(0);
                    isFindDeco = true;
                } else if (AppConfig.iptvFunction.functionIds.contains(IPTVFunction.LIVE_DEVICE_H265_SOFT)) {
                    videoInfo.setDecoderType(1);
                    isFindDeco = true;
                }
            }
            if(!isFindDeco) {//如果不是h265，或h265没找到可用解码方案，继续函数列表查找
                // LIVE_SOFT is checked first, so a list holding both LIVE_SOFT and LIVE_HARD_H265
                // gives decoder 1.
                if (AppConfig.iptvFunction.functionIds.contains(IPTVFunction.LIVE_SOFT)) {
                    videoInfo.setDecoderType(1);
                    isFindDeco = true;
                } else if (AppConfig.iptvFunction.functionIds.contains(IPTVFunction.LIVE_HARD_H265)) {
                    videoInfo.setDecoderType(0);
                    isFindDeco = true;
                }
            }
        }
        if(!isFindDeco){//未找到解码方案时使用默认解码类型
            videoInfo.setDecoderType(3);
        }

        // 按渠道覆盖解码类型
        if ("0".equals(AppConfig.channelId)) {
            // The channel overrides run last and replace any choice made above. With channel "0"
            // and a monitorDecodeMode other than 0 or 1, the earlier choice stays. Example: an h265
            // device listing LIVE_DEVICE_H265_HARD on channel "1" ends with decoder 1.
            if(AppConfig.monitorDecodeMode == 1) {
                // Example: a non-h265 device whose list holds only LIVE_HARD_H265 gets decoder 0
                // above. On channel "0" with monitorDecodeMode 0, it ends with decoder 1.
                videoInfo.setDecoderType(0);
            } else if(AppConfig.monitorDecodeMode == 0){
                videoInfo.setDecoderType(1);
            }
        } else if ("1".equals(AppConfig.channelId)) {
            videoInfo.setDecoderType(1);
        }
        return videoInfo;
    }

    @Override
    public Object clone() {
        Object copy = null;
        try {
            // Object.clone copies each field one to one, so the copy shares mediaUrl, featureSet,
            // location and the cached videoInfo with this object. Null is returned only if cloning
            // is refused.
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "cloudActiveStatus=" + cloudActiveStatus +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraServerUrl='" + cameraServerUrl + '\'' +
                ", cameraType='" + cameraType + '\'' +
                ", cameraNickName='" + cameraNickName + '\'' +
                ", equipAdmin='" + equipAdmin + '\'' +
                ", equipPass='" + equipPass + '\'' +
                ", status=" + status +
                ", deviceStatus=" + deviceStatus +
                ", pushStatus=" + pushStatus +
                ", latestMsgTime='" + latestMsgTime + '\'' +
                ", pushInterval='" + pushInterval + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", vector='" + vector + '\'' +
                ", password='" + password + '\'' +
                ", deviceType=" + deviceType +
                ", deviceCount=" + deviceCount +
                ", mobileNetTipStatus=" + mobileNetTipStatus +
                ", upgradeTipStatus=" + upgradeTipStatus +
                ", videoInfo=" + videoInfo +
                '}';
    }
}
