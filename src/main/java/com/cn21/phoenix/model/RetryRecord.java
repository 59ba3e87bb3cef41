/*
 * Plain holder of retry counters and a state value for a named file.
 */
package com.cn21.phoenix.model;

public class RetryRecord {
	public String fileName;
	public int retryCount;
	public int maxRetries;
	public int state;
}
