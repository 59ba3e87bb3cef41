/*
 * Declares folder storage operations: saving a FileList under a folder id, deleting a folder,
 * reading one folder or its child folders, and changing a folder's display order.
 */
package com.cn21.ecloud.dao;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.List;

public interface FolderDao {
    boolean saveFileList(long folderId, FileList fl);

    boolean deleteFolder(long folderId);

    List<Folder> queryChildFolders(long parentFolderId);

    Folder queryFolder(long folderId);

    boolean updateShowOrder(long folderId, int showOrder);
}
