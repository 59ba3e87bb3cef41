/*
 * Thin service that forwards each per-folder list-history operation unchanged to a
 * FileListHistoryDaoImpl created with the given Context. These operations are add, revision
 * update, refresh-time update, lookup and full update. Results and exceptions come straight from
 * the DAO.
 */
package com.cn21.ecloud.catalog;

import android.content.Context;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.catalog.interfaces.IfileListHistoryService;
import com.cn21.ecloud.db.dao.FileListHistoryDao;
import com.cn21.ecloud.db.dao.impl.FileListHistoryDaoImpl;

public class FileListHistoryService implements IfileListHistoryService{
	/**
	 * The DAO is built once per service instance, and every method delegates to it.
	 */
	FileListHistoryDao mDao;
	
	
	public FileListHistoryService(Context context) {
		mDao = new FileListHistoryDaoImpl(context);
	}
	
	
	@Override
	public boolean add(FileListHistory fileListHistory) {
		return mDao.add(fileListHistory);
	}

	@Override
	public boolean updateRev(long folderId, String rev) {
		return mDao.updateRev(folderId, rev);
	}

	@Override
	public boolean updateLastRefreshTime(long folderId, String lastRefreshTime) {
		return mDao.updateLastRefreshTime(folderId, lastRefreshTime);
	}

	@Override
	public FileListHistory queryByFolderId(long folderId) {
		return mDao.queryByFolderId(folderId);
	}


	@Override
	public boolean update(FileListHistory fileListHistory) {
		return mDao.update(fileListHistory);
	}

}
