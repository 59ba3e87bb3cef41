package com.cn21.ecloud.transfer;

import android.content.Context;

import com.cn21.android.transfer.TransferManager;
import com.cn21.android.transfer.TransferTask;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.transfer.db.TransferInfo;
import com.cn21.ecloud.transfer.db.dao.TransferDao;
import com.cn21.ecloud.transfer.permanent.ECloudTransferSerializer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The old transfer API's manager for cloud downloads: each download is saved as a row of its
 * transfer database, so the ones not finished or removed come back at the next init.
 */
public class ECloudTransferManager extends TransferManager {
	private static final String TAG = "ECloudTransferManager";

	private final TransferDao mTransferDao;

	public ECloudTransferManager(TransferDao transferDao) {
		mTransferDao = transferDao;
	}

	/** Adds the saved downloads; a row that no longer parses is deleted. */
	@Override
	protected void loadTasks(Context context) {
		ArrayList<Long> invalid = new ArrayList<Long>();
		TransferDao.TransferCursor cursor = mTransferDao.queryAll();
		try {
			while (cursor.hasNext()) {
				TransferInfo info = cursor.readRecord();
				try {
					if (info.transferType != ECloudDownloadTaskContext.TYPE_DOWNLOAD) {
						throw new IOException("Unknown transfer type " + info.transferType);
					}
					addTask(new ECloudDownloadTask(new ECloudTransferSerializer(mTransferDao, info.recId)));
				} catch (IOException e) {
					DLog.w(TAG, "Transfer record " + info.recId + " invalid: " + e.getMessage());
					invalid.add(info.recId);
				}
			}
		} finally {
			cursor.close();
		}
		if (!invalid.isEmpty()) {
			mTransferDao.deleteByIds(invalid);
		}
	}

	/**
	 * Saves and lists a download of the file to destFilePath, not started yet (see resume). The
	 * same file to the same path keeps the id it has; -1 when it cannot be saved.
	 */
	public long addDownload(long fileID, long contentLength, String fileMD5Hash, String destFilePath) {
		ECloudDownloadTaskContext context = new ECloudDownloadTaskContext(fileID, contentLength, fileMD5Hash, destFilePath);
		try {
			long recId = mTransferDao.insert(context.getTaskName(), context.getType(), context.buildContextString());
			if (recId < 0) {
				return -1;
			}
			ECloudTransferSerializer serializer = new ECloudTransferSerializer(mTransferDao, recId);
			ECloudDownloadTask task = new ECloudDownloadTask(context, serializer);
			long transferID = addTask(task);
			TransferTask listed = getTask(transferID);
			if (listed != task) {
				// Already listed: the new row is not needed.
				serializer.destroy();
			}
			return transferID;
		} catch (IOException e) {
			DLog.w(TAG, "Failed to save download of " + fileID + ": " + e.getMessage());
			return -1;
		}
	}
}
