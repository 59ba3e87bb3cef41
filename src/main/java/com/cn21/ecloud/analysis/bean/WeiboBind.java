package com.cn21.ecloud.analysis.bean;

/**
 * A microblog account bound to the user.
 */
public class WeiboBind {
	public String microblogCode;
}
