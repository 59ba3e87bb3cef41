/*
 * Store token reply: result code, message and the token data object.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class StoreTokenResult implements Serializable
{
	/** 返回码 ,请求成功返回0，请求错误返回1 */
	public String				res_code;
	/** 错误消息 */
	public String				res_message;
	/** 数据 */
	public StoreToken			data;
}
