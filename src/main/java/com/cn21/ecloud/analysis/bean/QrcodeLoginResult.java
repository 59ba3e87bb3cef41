/*
 * Outcome of a QR-code login. The result field starts at -13333, outside the documented codes, so
 * an instance whose result was never set can be recognised.
 */
package com.cn21.ecloud.analysis.bean;

public class QrcodeLoginResult
{
	/**
	 * 返回的结果 1 = 成功， 5=用户中心返回无授权码 6=用户中心返回用户没有放号权限 7=用户中心返回用户中心滚动密码错误
	 */
	public int		  result = -13333;

	/***
	 * 结果描述
	 */
	public String	  msg;

	/**
	 * token的有效期
	 */
	public long		  expiresIn;

	/**
	 * 有效期内的授权码
	 */
	public String		  accessToken;

	/**
	 * The pairs are joined with no separator, for example
	 * result:1msg:okexpiresIn:0accessToken:null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result);
		sb.append("msg:").append(msg);
		sb.append("expiresIn:").append(expiresIn);
		sb.append("accessToken:").append(accessToken);
		return sb.toString();
	}
}
