/*
 * Pairs an error code with a message; both start as empty strings rather than null.
 */
package com.cn21.ecloud.analysis.bean;

public class ErrorMessage {
	public String code = "";
	public String message = "";
}
