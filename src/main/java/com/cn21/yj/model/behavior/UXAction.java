/*
 * Base record for one user-behaviour event. The protected constructor fills the shared fields from
 * its arguments and fixes several others. Each subclass passes its own action type and adds its
 * own fields.
 */
package com.cn21.yj.model.behavior;

import com.cn21.yj.app.util.AppConfig;

import java.io.Serializable;

/**
 * 用户行为基类
 * 
 */
public class UXAction implements Serializable {
	public int at;
	public int ct;
	public String v = "";
	public String t = "";
	public String pid;
	public String ch = "";
	public String sv = "";
	public String key;
	public String kv = "";
	public int rt;
	public String ri = "";
	public String dc = "";
	public String msg = "";
	public String ph = "";
	public String ep = "";
	public String gch;

	/**
	 * Leaves every field at its declared default: the initialised strings stay empty, pid, key and
	 * gch stay null, and the ints stay zero.
	 */
	protected UXAction() {

	}

	/**
	 * 构造
	 */
	protected UXAction(int actionType, String type, String channel,
			String serviceVersion, String keyValue, String resultInfo,
			String deviceCode,int resultType,String msg,String phone,String endpoint) {
		this.at = actionType;
		// ct and v are fixed here rather than taken from the caller.
		ct = 4;
		this.v = "2.0";
		this.t = type;
		this.pid = "85D5C0E0B7BD4289B50234FCB6AF70E9";
		this.ch = channel;
		this.sv = serviceVersion;
		this.kv = keyValue;
		this.ri = resultInfo;
		this.dc = deviceCode;
		this.rt = resultType;
		this.msg = msg;
		this.ph = phone;
		this.ep = endpoint;
		// Reads AppConfig.userAccount once, at construction, so a later change to that static does
		// not reach records already built.
		this.gch = AppConfig.userAccount;
	}

}
