package com.cn21.ecloud.analysis.bean;

/**
 * The contacts backed up in the cloud: how many, and their version.
 */
public class ContactsSummary {
	public long count;
	public long version;
}
