/*
 * Declares the storage operations for cached File records: insert, delete, full or partial update,
 * lookup by id, folder or media type, moving a file to another folder, and setting its display
 * order.
 */
package com.cn21.ecloud.db.dao;

import android.content.ContentValues;

import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

public interface FileDao {

    public boolean add(File file);
    public boolean delete(long id);
    public boolean update(File file);
    public boolean updateFileByValues(long fileId, ContentValues cv);
    public File queryById(long id);
    public List<File> queryByFolderId(long folderId);
    public boolean move(long fileId, long newFolderId);
    public List<File> queryByMediaType(long folderId, int mediaType);
    public boolean updateShowOrder(long fileId,int order);
}
