/*
 * Video-playback behaviour record. It passes action type 2 to the base constructor and adds cr
 * preset to 2 and sk preset to 1. It also adds paired longs t1/t11 through t6/t61 and td/td1, all
 * zero until a caller sets them.
 */
package com.cn21.yj.model.behavior;

import java.io.Serializable;

/**
 * 视频播放记录
 * 
 */
public class UXVideoAction extends UXAction implements Serializable {

	public int cr = 2;
	public int sk = 1;
	public long t1;
	public long t11;

	public long t2;
	public long t21;
	public long t3;
	public long t31;

	public long t4;
	public long t41;
	public long t5;
	public long t51;

	public long t6;
	public long t61;
	public long td;
	public long td1;

	/**
	 * Used when fields are filled one by one; the base fields keep their defaults.
	 */
	public UXVideoAction() {
	}

    public UXVideoAction(String type,String channel,
                         String serviceVersion,String keyValue,String resultInfo,
                         String deviceCode,int resultType,String msg,String phone,String endpoint){
        super(2, type, channel, serviceVersion, keyValue, resultInfo,deviceCode,resultType,msg, phone, endpoint);
    }
}
