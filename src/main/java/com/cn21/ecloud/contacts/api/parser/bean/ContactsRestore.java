/*
 * Restore result: count, the modify_time value, and the local vcf file path.
 */
package com.cn21.ecloud.contacts.api.parser.bean;

public class ContactsRestore {
	public String count;
	public String lastUpdatedDate;
	public String vcards;
}
