/*
 * Declares storage operations for per-folder list history records, looked up by folder id, with
 * separate updates for the last refresh time and the rev string.
 */
package com.cn21.ecloud.db.dao;

import com.cn21.ecloud.bean.FileListHistory;

public interface FileListHistoryDao {
	
	public boolean add(FileListHistory fileListHistory);
	public boolean update(FileListHistory fileListHistory);
	public boolean updateLastRefreshTime(long folderId,String lastRefreshTime);
	public boolean updateRev(long folderId,String rev);
	public FileListHistory queryByFolderId(long folderId);

}
