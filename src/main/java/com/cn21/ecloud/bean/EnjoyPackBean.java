/*
 * Package offer that combines download and upload space and rate for one price, built from SDK
 * entries by translate.
 */
package com.cn21.ecloud.bean;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnjoyPackBean {
	/**
	 * 下载空间
	 */
	public long downSpace;
	/**
	 * 上传空间
	 */
	public long upSpace;
	/**
	 * 下载速率
	 */
	public long downRate;
	/**
	 * 上传速率
	 */
	public long upRate;
	/**
	 * 价格
	 */
	public long price;
	/**
	 * 服务订购
	 */
	public long enjoyNo;
	
	/**
	 * Entries that share a price merge into one bean. Type 1 fills the download space and rate,
	 * and any other type fills upload. A later entry of the same price and type overwrites the
	 * earlier one, and enjoyNo comes from the last entry of that price. Entries (10, type 1), (5,
	 * type 2), (10, type 2) give two beans: price 5, then price 10 with both directions filled.
	 */
	public static List<EnjoyPackBean> translate(List<com.cn21.sdk.family.netapi.bean.EnjoyPackBean> packList){
    	if(packList == null || packList.isEmpty()){
    		return new ArrayList<EnjoyPackBean>();
    	}
    	ArrayMap<Long, EnjoyPackBean> map = new ArrayMap<Long, EnjoyPackBean>();
    	EnjoyPackBean temp;
    	for(com.cn21.sdk.family.netapi.bean.EnjoyPackBean packBean : packList){
    		temp = map.get(packBean.price);
    		if(temp == null){
    			temp = new EnjoyPackBean();
    			map.put(packBean.price, temp);
    		}
    		if(packBean.type == 1){
    			temp.downSpace = packBean.space;
    			temp.downRate = packBean.referVal;
    		}else{
    			temp.upSpace = packBean.space;
    			temp.upRate = packBean.referVal;
    		}
    		temp.price = packBean.price;
    		temp.enjoyNo = packBean.enjoyNo;
    	}
    	if(map.isEmpty()){
    		return new ArrayList<EnjoyPackBean>();
    	}
    	//排序
    	List<EnjoyPackBean> list = new ArrayList<EnjoyPackBean>();
    	// The keys are boxed Longs, so Arrays.sort puts the prices in ascending numeric order.
    	Object[] keys = map.keySet().toArray();
    	Arrays.sort(keys);
    	for(Object key : keys){
    		list.add(map.get(key));
    	}
    	return list;
    }
	
}
