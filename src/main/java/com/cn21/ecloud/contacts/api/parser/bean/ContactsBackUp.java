/*
 * Count and last-updated date as strings, returned by ContactsBackUpRequest.
 */
package com.cn21.ecloud.contacts.api.parser.bean;

public class ContactsBackUp {
	public String count;
	public String lastUpdatedDate;
}
