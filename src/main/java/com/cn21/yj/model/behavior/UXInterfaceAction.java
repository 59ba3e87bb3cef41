/*
 * Behaviour record for an interface call. It passes action type 4 to the base constructor and adds
 * api, plus tt, a long that stays zero until a caller sets it.
 */
package com.cn21.yj.model.behavior;

import java.io.Serializable;

/**
 * 
 * 接口消耗的时间
 * 
 */
public class UXInterfaceAction extends UXAction implements Serializable {
	public String api = "";
	public long tt;

    /**
     * The no-arg form leaves api empty and all base fields at their defaults.
     */
    public UXInterfaceAction(){
    }

    public UXInterfaceAction(String api,String type,String channel,
                      String serviceVersion,String keyValue,String resultInfo,
                      String deviceCode,int resultType,String msg,String phone,String endpoint){
        super(4, type, channel, serviceVersion,
                keyValue, resultInfo,deviceCode,resultType,msg,phone,endpoint);
        this.api = api;
    }
}
