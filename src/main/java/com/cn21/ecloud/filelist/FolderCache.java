/*
 * A thin layer over a FolderDao built as FileFolderDaoImpl from the Context; each call is
 * forwarded unchanged. FileListCache uses it to read a folder's own row and its child folders,
 * save a fetched FileList under a parent id, delete folders and set display order.
 */
package com.cn21.ecloud.filelist;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.dao.FolderDao;
import com.cn21.ecloud.dao.impl.FileFolderDaoImpl;

import java.util.List;

public class FolderCache {
	FolderDao folderDao;
	
	public FolderCache(Context context) {
		folderDao = new FileFolderDaoImpl(context);
	}
	
	public boolean deleteFolder(long folderId){
		return folderDao.deleteFolder(folderId);
	}
	
	public Folder getFolder(long folderId){
		return folderDao.queryFolder(folderId);
	}
	
	public List<Folder> getFolders(long folderId){
		return folderDao.queryChildFolders(folderId);
	}
	
	public boolean saveFolderList(long folderId,FileList fileList){
		return folderDao.saveFileList(folderId, fileList);
	}
	
	/**
	 * 
	 * @param position 目录在所在目录的Rank
	 */
	public boolean updateFolderPosition(long folderId, int position){
		// The position becomes the folder row's show order; FileListCache passes 1-based ranks.
		return folderDao.updateShowOrder(folderId, position);
	}
}
