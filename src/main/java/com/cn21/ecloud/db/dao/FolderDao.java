/*
 * Declares storage operations for Folder records: add one folder or a FileList under a parent id,
 * delete a folder or its children, update, rename, move, query by id or by parent, and read or
 * write a last refresh Date and a display order.
 */
package com.cn21.ecloud.db.dao;

import android.content.ContentValues;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.Date;
import java.util.List;

public interface FolderDao {

    public boolean add(Folder folder);
    public boolean add(long parentId,FileList fileList);
    public boolean delete(long id);
    public boolean deleteChild(long id);
    public boolean update(Folder folder);
    public boolean updateFolderByValues(long folderId, ContentValues cv);
    public boolean updateLastRefreshTime(long id, Date lastRefreshTime);
    public boolean reName(long id, String newName);
    public Folder queryById(long id);
    public List<Folder> queryByParentId(long parentId);
    public boolean move(long id, long newParentId);
    public Date queryLastRefreshTime(long folderId);
    public boolean updateShowOrder(long folderId,int order);

}
