package com.cn21.ecloud.transfer.permanent;

import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.transfer.db.dao.TransferDao;

import java.io.IOException;

/**
 * Keeps one old-API transfer's context string in its transferTable row, so the task can be
 * rebuilt after a restart; destroy removes the row.
 */
public class ECloudTransferSerializer {
	private final TransferRecord mRecord;

	public ECloudTransferSerializer(TransferDao dao, long recId) {
		mRecord = new TransferRecord(dao, recId);
	}

	public String readContext() throws IOException {
		return mRecord.getContextString();
	}

	public void writeContext(String contextString) throws IOException {
		mRecord.setContextString(contextString);
	}

	public void destroy() {
		mRecord.delete();
	}
}
