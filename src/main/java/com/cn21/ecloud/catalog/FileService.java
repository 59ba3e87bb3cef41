/*
 * Delegates file-row operations on the local catalog to a FileDaoImpl bound to the given Context.
 * It maps the interface's names onto the DAO's add, delete, query, move and show-order calls.
 * Apart from updateFileInfo, no method adds logic or checks of its own, so return values and
 * exceptions are the DAO's.
 */
package com.cn21.ecloud.catalog;

import android.content.ContentValues;
import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.catalog.interfaces.IfileService;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.db.dao.impl.FileDaoImpl;

import java.util.List;

public class FileService implements IfileService {
	
	FileDao dao;
	
	public FileService(Context context){
		dao = new FileDaoImpl(context);
	}
	
	@Override
	public boolean addFileInfo(File newFile) {
		return dao.add(newFile);
	}

	@Override
	public boolean deleteFileInfo(long fileId) {
		return dao.delete(fileId);
	}

	@Override
	public boolean updateFileInfo(File newFile) {
		return false;
	}
	
	@Override
	public boolean updateFileByValues(long fileId, ContentValues value) {
		// ContentValues lets callers change selected columns of one file row instead of passing a
		// whole File.
		return dao.updateFileByValues(fileId, value);
	}
	
	@Override
	public File queryFileInfoById(long fileId) {
		
		return dao.queryById(fileId);
	}

	@Override
	public List<File> queryFileInfoByFolderId(long folderId) {
	
		return dao.queryByFolderId(folderId);
	}

	@Override
	public List<File> queryFileInfoByMediaType(long folderId, int mediaType) {
		// Filters the files of folderId by media type; CatalogProvider.listFiles uses this for any
		// fileType other than 0 or 2.
		return dao.queryByMediaType(folderId, mediaType);
	}

	@Override
	public boolean moveFile(long fileId, long newParentId) {
		return dao.move(fileId, newParentId);
	}

	@Override
	public boolean updateFileShowOrder(long fileId, int newShowOrder) {
		// Show order is the 1-based position CatalogProvider writes after syncing a listing.
		return dao.updateShowOrder(fileId, newShowOrder);
	}
}
