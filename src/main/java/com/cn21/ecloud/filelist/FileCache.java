/*
 * A thin layer that builds a FileDaoImpl from the Context and forwards every call one-for-one to
 * it, returning the DAO result unchanged. File rows are read, deleted and reordered through this
 * class.
 */
package com.cn21.ecloud.filelist;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.dao.FileDao;
import com.cn21.ecloud.dao.impl.FileDaoImpl;

import java.util.List;

public class FileCache {
	FileDao fileDao;
	
	public FileCache(Context context) {
		fileDao = new FileDaoImpl(context);
	}
	
	public boolean deleteFile(long fileId){
		return fileDao.deleteFile(fileId);
	}
	
	public List<File> getFiles(long folderId){
		return fileDao.queryByFolder(folderId);
	}
	
	public List<File> getFilesByPage(long folderId, int filterType){
		return fileDao.queryByFolderAndType(folderId, filterType);
	}
	
	/**
	 * 
	 * @param position 文件在所在目录的Rank
	 */
	public boolean updateFilePosition(long fileId, int position){
		// The position is stored as the row's show order; FileListCache passes 1-based ranks here.
		return fileDao.updateShowOrder(fileId, position);
	}
}
