package com.cn21.ecloud.analysis.bean;

/**
 * The result of a space-card exchange.
 */
public class ExchangeResult {
	public int result;
	public long space;
	public String message;
}
