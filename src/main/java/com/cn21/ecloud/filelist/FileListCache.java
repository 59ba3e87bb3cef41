/*
 * A local cache of folder listings, built from separate folder, file and history caches that each
 * wrap their own DAO. Reads assemble a FileList from cached rows. syncFileList trims a fetched
 * listing to one page, removes cached rows absent from that page, saves the page, then rewrites
 * display order to follow the fetched order. Per-folder history records are inserted or updated
 * depending on whether one already exists.
 */
package com.cn21.ecloud.filelist;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FileListHistory;

import java.util.ArrayList;
import java.util.List;

public class FileListCache {
	private FolderCache folderCache;
	private FileCache fileCache;
	private HistoryCache historyCache;
	
	private FileListCache(Context context) {
		fileCache = new FileCache(context);
		folderCache = new FolderCache(context);
		historyCache = new HistoryCache(context);
	}
	
	/**
	 * Each call builds a fresh instance with its own three caches.
	 */
	public static FileListCache create(Context context){
		return new FileListCache(context);
	}
	
	public FileList queryFileList(long folderId, int orderBy, int queryMode, int pageSize,
			int filterType, int iconSize){
		FileList fileList = new FileList();
		
		// Mode 0 loads child folders, files, and the folder's own row for count and lastRev. Mode
		// 2 loads only folders, and any other mode loads only files filtered by filterType. The
		// result is never null; fields that were not loaded keep FileList's defaults.
		if(queryMode == 0){
			fileList.folderList = (ArrayList<Folder>) this.getFolders(folderId);
			fileList.fileList = (ArrayList<File>) this.getFiles(folderId);
			Folder folder = this.getFolder(folderId);
			if (folder != null) {
				fileList.count = folder.fileCount;
				fileList.lastRev = folder.rev;
			}
			
		}else{
			if(2 == queryMode){
				fileList.folderList = (ArrayList<Folder>) this.getFolders(folderId);
			}else{
				fileList.fileList = (ArrayList<File>) this.getFilesByPage(folderId,filterType);
			}
			
		}
		
		return fileList;
	}
	
	public boolean deleteFile(long fileId){
		return fileCache.deleteFile(fileId);
	}
	
	public List<File> getFiles(long folderId){
		return fileCache.getFiles(folderId);
	}
	
	public boolean deleteFolder(long folderId){
		return folderCache.deleteFolder(folderId);
	}
	
	public Folder getFolder(long folderId){
		return folderCache.getFolder(folderId);
	}
	
	public List<Folder> getFolders(long folderId){
		return folderCache.getFolders(folderId);
	}
	
	public boolean saveFolderList(long folderId, FileList fileList){
		return folderCache.saveFolderList(folderId, fileList);
	}
	
	public List<File> getFilesByPage(long folderId, int filterType){
		return fileCache.getFilesByPage(folderId, filterType);
	}
	
	public void syncFileList(long folderId, FileList remoteFileList, int pageSize){
		FileList listToSave = new FileList();
		int folderSize = 0;
		int fileSize = 0;
		if( remoteFileList != null && remoteFileList.folderList != null ){
			folderSize = remoteFileList.folderList.size();
		}
		if( remoteFileList != null && remoteFileList.fileList != null ){
			fileSize = remoteFileList.fileList.size();
		}
		// Folders fill the page first and files take what is left. With pageSize 20, 15 folders
		// and 10 files keep all 15 folders and the first 5 files. With 25 folders, the first 20
		// are kept and no files. The subList results are views backed by the remote lists.
		int foldersToSaveSize = 0;
		if( folderSize > 0 && folderSize <= pageSize ){
			listToSave.folderList = remoteFileList.folderList;
			foldersToSaveSize = folderSize;
		}else if( folderSize > pageSize && pageSize > 0 ){
			listToSave.folderList = remoteFileList.folderList.subList(0,  pageSize);
			foldersToSaveSize = pageSize;
		}
		int remainder = pageSize - foldersToSaveSize;
		if( fileSize > 0 && fileSize <= remainder ){
			listToSave.fileList = remoteFileList.fileList;
		}else if( fileSize > remainder && remainder > 0 ){
			listToSave.fileList = remoteFileList.fileList.subList(0, remainder);
		}
		// The local view is read in mode 0, so it holds both the folders and the files cached for
		// this folder.
		FileList localFileList = queryFileList(folderId, 0, 0, 11, 0, 1);
		if( localFileList == null ){
			saveFolderList(folderId, listToSave);
		}else{
			// With no cached folders, the trimmed folders are saved directly; otherwise stale
			// cached folders are deleted first. Files follow the same rule below, and each kind is
			// saved in its own FileList.
			if( localFileList.folderList == null || localFileList.folderList.size() <= 0 ){
				FileList oFileList = new FileList();
				oFileList.folderList = listToSave.folderList;
				saveFolderList(folderId, oFileList);
			}else{
				deleteRemovedFolders(folderId, listToSave, localFileList);
			}
			if( localFileList.fileList == null || localFileList.fileList.size() <= 0 ){
				FileList oFileList = new FileList();
				oFileList.fileList = listToSave.fileList;
				saveFolderList(folderId, oFileList);
			}else{
				deleteRemovedFiles(folderId, listToSave, localFileList);
			}
		}
		//Update positions
		updatePositions(listToSave);
	}

	/**
	 * Ranks are 1-based and counted separately for folders and files: folders [A, B] and files [C]
	 * give A=1, B=2 and C=1.
	 */
	private void updatePositions(FileList fileList) {
		//Update position
		if( fileList != null ){
			if( fileList.folderList != null && fileList.folderList.size() > 0 ){
				List<Folder> folders = fileList.folderList;
				for (int i = 0; i < folders.size(); i++) {
					updateFolderPosition(folders.get(i).id, (i + 1));
				}
			}
			if( fileList.fileList != null && fileList.fileList.size() > 0 ){
				List<File> files = fileList.fileList;
				for (int i = 0; i < files.size(); i++) {
					updateFilePosition(files.get(i).id, (i + 1));
				}
			}
		}
	}

	/**
	 * newFiles holds the new trimmed list and cachedFiles holds the
	 * cached rows. Each cached file whose id is missing from the new list is deleted, then the new
	 * list is saved. If the new list is empty, every cached file is deleted and nothing is saved.
	 */
	private void deleteRemovedFiles(long folderId, FileList remoteFileList,
			FileList localFileList) {
		// A null remote list counts as empty and takes the delete-all branch.
		List<File> newFiles = remoteFileList == null ? null : remoteFileList.fileList;
		List<File> cachedFiles = localFileList.fileList;
		if( newFiles != null && newFiles.size() > 0 ){
			// This is a nested scan by id, so the cost grows with the cached count times the new
			// count.
			for (File file : cachedFiles) {
				boolean needDelete = true;
				for (File newFile : newFiles) {
					if( file.id == newFile.id ){
						needDelete = false;
						break;
					}
				}
				if( needDelete ){
					deleteFile(file.id);
				}
			}
			FileList oFileList = new FileList();
			oFileList.fileList = remoteFileList.fileList;
			saveFolderList(folderId, oFileList);
		}else{
			for (File file : localFileList.fileList) {//Remove all files
				deleteFile(file.id);
			}
		}
	}

	/**
	 * Same as deleteRemovedFiles, applied to folders.
	 */
	private void deleteRemovedFolders(long folderId, FileList remoteFileList,
			FileList localFileList) {
		List<Folder> newFolders = remoteFileList == null?null:remoteFileList.folderList;
		List<Folder> cachedFolders = localFileList.folderList;
		if( newFolders != null && newFolders.size() > 0 ){
			for (Folder folder : cachedFolders) {
				boolean needDelete = true;
				for (Folder newFolder : newFolders) {
					if( folder.id == newFolder.id ){
						needDelete = false;
						break;
					}
				}
				if( needDelete ){
					deleteFolder(folder.id);
				}
			}
			FileList oFileList = new FileList();
			oFileList.folderList = remoteFileList.folderList;
			saveFolderList(folderId, oFileList);
		}else{//Remove all folders
			for (Folder folder : localFileList.folderList) {
				deleteFolder(folder.id);
			}
		}
	}
	
	public boolean updateFilePosition(long fileId , int position){
		return fileCache.updateFilePosition(fileId, position);
	}
	/**
	 * 
	 * @param position 目录在所在目录的位置
	 */
	public boolean updateFolderPosition(long folderId, int position){
		return folderCache.updateFolderPosition(folderId, position);
	}
	
	public boolean saveHistory(FileListHistory fileListHistory){
		return historyCache.saveHistory(fileListHistory);
	}
	
	public FileListHistory getHistory(long folderId){
		return historyCache.getHistory(folderId);
	}
	
	public boolean saveOrUpdateHistory(FileListHistory fileListHistory){
		boolean result = false;
		FileListHistory localListHistory = null;
		// A null record or null folderId skips the lookup and goes to saveHistory as an insert.
		// Otherwise an existing row for that folder is updated rather than duplicated.
		if( fileListHistory != null && fileListHistory.folderId != null ){
			localListHistory = getHistory(fileListHistory.folderId);
		}
		if( localListHistory == null ){
			result = saveHistory(fileListHistory);
		}else{
			result = historyCache.updateHistory(fileListHistory);
		}
		return result;
	}
}
