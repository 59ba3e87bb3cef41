/*
 * Pairs an HTTP status code with the response body as text.
 */
package com.cn21.phoenix.model;

public class HttpResult {
	public int code;
	public String body;
}
