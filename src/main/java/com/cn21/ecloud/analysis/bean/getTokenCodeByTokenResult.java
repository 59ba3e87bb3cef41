package com.cn21.ecloud.analysis.bean;

/**
 * The answer of a token exchange: result 0 with the token code.
 */
public class getTokenCodeByTokenResult {
	public int result;
	public String msg;
	public String tokenCode;
}
