/*
 * Declares inserting and updating a FileListHistory record and looking one up by folder id.
 */
package com.cn21.ecloud.dao;

import com.cn21.ecloud.bean.FileListHistory;

public interface FileListHistoryDao {
    boolean insert(FileListHistory fileListHistory);

    boolean update(FileListHistory fileListHistory);

    FileListHistory queryByFolderId(long folderId);
}
