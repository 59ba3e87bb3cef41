/*
 * Declares setting a folder's status code and counting the files under a folder id.
 */
package com.cn21.ecloud.dao;

public interface FileListStatusDao {
    boolean updateStatus(long folderId, int status);

    int countFiles(long folderId);
}
