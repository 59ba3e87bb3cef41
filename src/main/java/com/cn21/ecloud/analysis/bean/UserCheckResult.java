package com.cn21.ecloud.analysis.bean;

/**
 * Whether an account exists.
 */
public class UserCheckResult {
	public int result;
	public String loginName;
}
