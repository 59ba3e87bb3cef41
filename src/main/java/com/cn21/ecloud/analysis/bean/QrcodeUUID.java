package com.cn21.ecloud.analysis.bean;

/**
 * These result codes are negative, unlike the codes used in QrcodeLoginResult.
 */
public class QrcodeUUID
{
	/**
	 * 返回的结果 1 = 成功， -10 = 用户中心返回无授权码 -9 = 用户中心返回用户没有放号权限 -6 = 用户中心返回用户中心滚动密码错误
	 */
	public int result;

	/***
	 * 结果描述
	 */
	public String msg;

	/**
	 * 二维码唯一标识是本次扫码的地址
	 */
	public String uuid;
}
