/*
 * Live-playback behaviour record. It passes action type 1 to the base constructor and adds int and
 * long fields. Some are preset (cr 1, sc 3, mt 2, io 2); the rest are zero until a caller fills
 * them.
 */
package com.cn21.yj.model.behavior;

import java.io.Serializable;

/**
 * 
 * 直播播放记录
 * 
 */
public class UXLiveAction extends UXAction implements Serializable {

	public int cr = 1;
	public int sc = 3;
	public int dds;
	public int cn;
	public int mt = 2;
	public int io = 2;
	public long t1;
	public long t11;

	public long t2;
	public long t21;
	public long td;
	public long td1;

	/**
	 * Used when fields are filled one by one; the base fields keep their defaults.
	 */
	public UXLiveAction() {
	}

    public UXLiveAction(String type,String channel,
                      String serviceVersion,String keyValue,String resultInfo,
                      String deviceCode,int resultType,String msg,String phone,String endpoint){
        super(1, type, channel, serviceVersion, keyValue, resultInfo,deviceCode,resultType,msg, phone, endpoint);
    }
}
