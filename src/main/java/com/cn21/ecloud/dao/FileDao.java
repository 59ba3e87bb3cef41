/*
 * Declares per-folder file queries, optionally filtered by media type, plus deleting a file and
 * changing its display order by id.
 */
package com.cn21.ecloud.dao;

import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

public interface FileDao {
    List<File> queryByFolder(long folderId);

    List<File> queryByFolderAndType(long folderId, int mediaType);

    boolean deleteFile(long fileId);

    boolean updateShowOrder(long fileId, int showOrder);
}
