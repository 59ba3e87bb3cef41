/*
 * Error details from a non-200 patch reply, with an optional retryAfter value.
 */
package com.cn21.phoenix.model;

public class ErrorInfo {
	public String reason;
	public String msg;
	public ErrorData data;

	public static class ErrorData{
		public int retryAfter;
	}
}
