/*
 * Plain holder for one transferTable row, filled by TransferCursor.readRecord.
 */
package com.cn21.ecloud.transfer.db;

public final class TransferInfo {
	public long recId;
	public String taskName;
	public int transferType;
	public int lastState;
	public long createTime;
	public String contextString;
}
