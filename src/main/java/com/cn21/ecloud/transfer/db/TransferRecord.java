/*
 * Handle to one transferTable row by recID that forwards reads, updates and deletes to a
 * TransferDao.
 */
package com.cn21.ecloud.transfer.db;

import com.cn21.ecloud.transfer.db.dao.TransferDao;

import java.io.IOException;

public final class TransferRecord {
	private TransferDao dao;
	private long recId;
	
	public TransferRecord(TransferDao dao, long recId) {
		this.dao = dao;
		this.recId = recId;
	}
	
	/**
	 * The update's boolean result is dropped, so a missing row raises nothing.
	 */
	public void setContextString(String ctx) throws IOException {
		dao.updateContextString(recId, ctx);
	}
	
	/**
	 * Queries the row again on each call and returns null once it is gone.
	 */
	public String getContextString() throws IOException {
		TransferInfo info = dao.queryById(recId);
		return info != null ? info.contextString : null;
	}
	
	public boolean delete() {
		return dao.deleteById(recId);
	}
}
