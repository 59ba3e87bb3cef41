/*
 * Count and last-updated date as strings, returned by ContactsSummaryRequest.
 */
package com.cn21.ecloud.contacts.api.parser.bean;

public class ContactsSummary {
	public String count;
	public String lastUpdatedDate;
}
