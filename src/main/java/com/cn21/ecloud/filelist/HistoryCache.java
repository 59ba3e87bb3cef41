/*
 * Passes per-folder listing history records to a FileListHistoryDaoImpl created from the Context.
 * FileListCache looks a record up by folder id first, then picks insert or update.
 */
package com.cn21.ecloud.filelist;

import android.content.Context;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.dao.FileListHistoryDao;
import com.cn21.ecloud.dao.impl.FileListHistoryDaoImpl;

public class HistoryCache {
	FileListHistoryDao historyDao;
	
	public HistoryCache(Context context) {
		historyDao = new FileListHistoryDaoImpl(context);
	}
	
	public boolean saveHistory(FileListHistory fileListHistory){
		return historyDao.insert(fileListHistory);
	}
	
	public FileListHistory getHistory(long folderId){
		return historyDao.queryByFolderId(folderId);
	}
	
	public boolean updateHistory(FileListHistory fileListHistory){
		return historyDao.update(fileListHistory);
	}
}
