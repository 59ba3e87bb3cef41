package com.cn21.ecloud.lan.sharefileclient.bean;

import java.io.Serializable;

public class BroastCastMsgBean implements Serializable {

	public static final int UNKNOW_TYPE = -1;
	public static final int GATEWAY_TYPE = 1;
	public static final int ANDPHONE_TYPE = 2;
	public static final int IOSPHONE_TYPE = 3;
	public static final int PC_TYPE = 4;
	public String deviceName;   //设备名称，
	public int deviceType = UNKNOW_TYPE;   //1：网关  ，2：Android手机  ，3：IOS手机,4：PC
	public String deviceId;       //序列号  
	public String deviceBindCode;     //本机绑定码
	public int httpPort;
	public String ip;
	public int self;
	public String secret;
	public int bind;

	@Override
	public String toString() {
		return "deviceId:" + deviceId + "httpPort: " + httpPort + " IP:" + ip
				+ "deviceName:"
				+ (deviceName == null ? "null" : deviceName) + "deviceType:"
				+ deviceType;
	}

	public int getDeviceType() {
		// An unknown type whose name contains "21cn-" counts as a gateway. A missing
		// deviceName leaves the type unknown.
		if (deviceType == UNKNOW_TYPE && deviceName != null && deviceName.contains("21cn-")) {
			return GATEWAY_TYPE;
		}
		return deviceType;
	}

    public String getDeviceTypeName(){
        // Uses getDeviceType's gateway rule, so the two always agree.
        if (getDeviceType()==GATEWAY_TYPE){
            return "网关路由";
        }else if (deviceType==ANDPHONE_TYPE){
            return "安卓手机";
        }else if (deviceType==IOSPHONE_TYPE){
            return "苹果手机";
        }else if (deviceType==PC_TYPE){
            return "电脑";
        }else
            return "未知设备";
    }

}
