package com.cn21.ecloud.analysis.bean;

/**
 * The answer of a token-code exchange: result 0 with the access token.
 */
public class GetTokenByTokenCodeResult {
	public int result;
	public String msg;
	public String accessToken;
}
