/*
 * Local on-device catalog of cloud files and folders. It is a facade over FileService,
 * FolderService and FileListHistoryService, which wrap the DAO layer. Most methods forward
 * straight to one of them. listFiles assembles a FileList from stored rows. updateFolderChildInfo
 * trims a fetched listing to one page, reconciles it with what is stored under a parent by
 * deleting rows no longer present and re-adding the new list, then rewrites show order to match
 * the fetched order. The history methods keep per-folder revision and refresh time.
 */
package com.cn21.ecloud.catalog;

import android.content.ContentValues;
import android.content.Context;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.catalog.interfaces.IcatalogProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CatalogProvider implements IcatalogProvider {

	private FileService mFileService;
	private FolderService mFolderService;
	private FileListHistoryService mFileListHistoryService;
	
	private CatalogProvider(Context context){
		mFileService = new FileService(context);
		mFolderService = new FolderService(context);
		mFileListHistoryService = new FileListHistoryService(context);
	}
	
	/**
	 * Each call constructs a new provider with new services; no instance is cached.
	 */
	public static CatalogProvider getInstance(Context context){
		CatalogProvider mInstance = new CatalogProvider(context);
		return mInstance;
	}
	
	/**
	 * fileType 0 lists the folders and files under folderId and copies the count and revision from
	 * the folder's own row when that row exists. fileType 2 lists folders only. Any other value
	 * returns files of the given mediaType. recursive, iconOption and mediaAttr do not affect the
	 * result.
	 */
	@Override
	public FileList listFiles(long folderId, int recursive, int fileType, int iconOption, int mediaType, int mediaAttr) {
		
		FileList fl = new FileList();
		
		if(fileType==0){
			// The casts require the services to return ArrayList instances; any other List type
			// throws ClassCastException here.
			fl._folderList = (ArrayList<Folder>) queryFolderInfoByParentId(folderId);
			fl._fileList = (ArrayList<File>) queryFileInfoByFolderId(folderId);
			Folder folder = queryFolderInfoById(folderId);
			if(folder!=null){
				fl._count = folder._fileCount;
				fl._lastRev = folder._rev;
			}
			
		}else if(2 == fileType){
			//只列出目录
			fl._folderList = (ArrayList<Folder>) queryFolderInfoByParentId(folderId);
		}
		else{
			fl._fileList = (ArrayList<File>) queryFileInfoByMediaType(folderId, mediaType);
		}
		
		return fl;
	}

	@Override
	public boolean addFileInfo(File newFile) {
		
		return mFileService.addFileInfo(newFile);
	}

	@Override
	public boolean deleteFileInfo(long fileId) {
		
		return mFileService.deleteFileInfo(fileId);
	}

	@Override
	public boolean updateFileInfo(File newFile) {
		return false;
	}
	
	@Override
	public boolean updateFileByValues(long fileId, ContentValues value) {
		return mFileService.updateFileByValues(fileId, value);
	}
	
	@Override
	public File queryFileInfoById(long fileId) {
		
		return mFileService.queryFileInfoById(fileId);
	}

	@Override
	public List<File> queryFileInfoByFolderId(long folderId) {
		
		return mFileService.queryFileInfoByFolderId(folderId);
	}

	@Override
	public boolean addFolderInfo(Folder newFolder) {
		
		return mFolderService.addFolderInfo(newFolder);
	}

	@Override
	public boolean deleteFolderInfo(long folerId) {
		
		return mFolderService.deleteFolderInfo(folerId);
	}

	@Override
	public boolean deleteFolderChildInfo(long parentId) {
		
		return mFolderService.deleteFolderChildInfo(parentId);
	}

	@Override
	public boolean updateFolderInfo(Folder newFolder) {
		
		return mFolderService.updateFolderInfo(newFolder);
	}

	@Override
	public boolean updateFolderByValues(long folderId, ContentValues value) {
		return mFolderService.updateFolderByValues(folderId, value);
	}
	
	@Override
	public Folder queryFolderInfoById(long folerId) {
		
		return mFolderService.queryFolderInfoById(folerId);
	}

	@Override
	public List<Folder> queryFolderInfoByParentId(long parentId) {
		
		return mFolderService.queryFolderInfoByParentId(parentId);
	}

	@Override
	public boolean addFileListInfo(long folderId, FileList fileList) {
		
		return mFolderService.addFileListInfo(folderId, fileList);
	}

	@Override
	public boolean moveFolder(long parentId, long newParentId) {
		
		return mFolderService.moveFolder(parentId, newParentId);
	}

	@Override
	public boolean moveFile(long fileId, long newParentId) {
		
		return mFileService.moveFile(fileId, newParentId);
	}

	@Override
	public List<File> queryFileInfoByMediaType(long folderId, int mediaType) {
		
		return mFileService.queryFileInfoByMediaType(folderId, mediaType);
	}
	
	
	
	/**
	 * Caps the combined listing at queryPageSize entries, folders first, then files in the room
	 * left. With a page of 20, 15 folders and 10 files keep all 15 folders and the first 5 files.
	 * With 25 folders the result is 20 folders and no files. A page size of 0 or below keeps
	 * nothing, and a null list counts as empty.
	 */
	@Override
	public void updateFolderChildInfo(long parentId, FileList fileList, int queryPageSize) {
		
		FileList temFileList = new FileList();
		int folderCount = 0;
		int fileCount = 0;
		
		
		
		//按queryPageSize裁剪目录和文件列表
		if(fileList != null && fileList._folderList != null){
			folderCount = fileList._folderList.size();
		}
		
		if(fileList != null && fileList._fileList != null){
			fileCount = fileList._fileList.size();
		}
		
		
		int copyFolderCount = 0;
		if(folderCount>0 && folderCount <= queryPageSize){
			temFileList._folderList = fileList._folderList;
			copyFolderCount = folderCount;
		}else if(folderCount>queryPageSize && queryPageSize>0){
			// subList returns a view backed by the caller's list, so the trimmed listing shares
			// elements with fileList.
			temFileList._folderList = (List<Folder>)(fileList._folderList.subList(0, queryPageSize));
			copyFolderCount = queryPageSize;
		}
		
		int surplusPageSize = queryPageSize - copyFolderCount;
		
		if(fileCount>0 && fileCount<=surplusPageSize){
			temFileList._fileList = fileList._fileList;
		}else if(fileCount>surplusPageSize && surplusPageSize>0){
			temFileList._fileList = (List<File>)(fileList._fileList.subList(0, surplusPageSize));
		}
		
		
		FileList newFileList = temFileList;
		
		// Reads what is stored under parentId through the fileType 0 path, so both folders and
		// files come back.
		FileList oldFileList = listFiles(parentId, 0, 0, 11, 0, 1);
		
		
		
		if(oldFileList==null){
			addFileListInfo(parentId, newFileList);
		}else{
			// If folders are already stored, stale ones are deleted and the new set is re-added;
			// if none are stored, the new folders are just added. Files follow the same rule
			// below.
			if(oldFileList!=null && oldFileList._folderList!=null && oldFileList._folderList.size()>0){
				
				updateFolders(parentId, newFileList, oldFileList);
				
			}else{
				FileList tempFl = new FileList();
				tempFl._folderList = newFileList._folderList;
				addFileListInfo(parentId, tempFl);
			}
			
			if(oldFileList!=null && oldFileList._fileList!=null && oldFileList._fileList.size()>0){
				
				updateFiles(parentId, newFileList, oldFileList);
				
				
			}else{
				FileList tempFl = new FileList();
				tempFl._fileList = newFileList._fileList;
				addFileListInfo(parentId, tempFl);
			}
			
		}
		
		// Show order is written last, after every add, so it reflects the fetched order.
		updateShowOrder(newFileList);
	}
	
	/**
	 * 为了保证顺序需要在添加之后去更新
	 * @param newFileList
	 */
	private void updateShowOrder(FileList newFileList){
		if(newFileList!=null){
			if(newFileList._folderList!=null && newFileList._folderList.size()>0){
				List<Folder> temFList = newFileList._folderList;
				// Folders and files are numbered separately, each from 1, by position in the
				// trimmed listing. Three folders get 1, 2 and 3, and the first file also gets 1.
				for(int i=0;i<temFList.size();i++){
					updateFolderShowOrder(temFList.get(i)._id, i+1);
				}
			}
			
			if(newFileList._fileList!=null && newFileList._fileList.size()>0){
				List<File> temFList = newFileList._fileList;
				for(int i=0;i<temFList.size();i++){
					updateFileShowOrder(temFList.get(i)._id, i+1);
				}
			}
		}
	}
	
	/**
	 * Deletes every stored file whose id is not in the new list, then passes the whole new list to
	 * addFileListInfo. A null or empty new list deletes all stored files under the parent. The
	 * membership test is a nested scan, so its cost grows with old count times new count.
	 */
	private void updateFiles(long parentId, FileList newFileList, FileList oldFileList){
		List<File> newFileInfos = null;
		if(newFileList == null){
			newFileInfos = null;
		}else{
			newFileInfos = newFileList._fileList; 
		}
		
		List<File> oldFileInfos = oldFileList._fileList;
		
		if(newFileInfos!=null && newFileInfos.size()>0){
			boolean isContain = false;
			
			for(File oldFile : oldFileInfos){
				isContain = false;
				for(File newFile : newFileInfos){
					if(oldFile._id==newFile._id){
						isContain = true;
						break;
					}
				}
				//没有包含在新的数据中，则删除
				if(!isContain){
					deleteFileInfo(oldFile._id);
				}
			}
			
			FileList tempFl = new FileList();
			tempFl._fileList = newFileList._fileList;
			addFileListInfo(parentId, tempFl);
		}else{
			for(File oldFile : oldFileList._fileList){
				deleteFileInfo(oldFile._id);
			}
		}
	}
	
	/**
	 * Same reconciliation as updateFiles, applied to folders: stale folders are deleted, then the
	 * new folder list is added.
	 */
	private void updateFolders(long parentId, FileList newFileList, FileList oldFileList){
		List<Folder> newFolderInfos = null;
		if(newFileList == null){
			newFolderInfos = null;
		}else{
			newFolderInfos = newFileList._folderList; 
		}
		
		List<Folder> oldFolderInfos = oldFileList._folderList;

		if(newFolderInfos!=null && newFolderInfos.size()>0){
			boolean isContain = false;
			
			for(Folder oldFolder : oldFolderInfos){
				isContain = false;
				for(Folder newFolder : newFolderInfos){
					if(oldFolder._id==newFolder._id){
						isContain = true;
						break;
					}
				}
				//没有包含在新的数据中，则删除
				if(!isContain){
					deleteFolderInfo(oldFolder._id);
				}
			}
			
			FileList tempFl = new FileList();
			tempFl._folderList = newFileList._folderList;
			addFileListInfo(parentId, tempFl);
		}else{
			for(Folder oldFolder : oldFileList._folderList){
				deleteFolderInfo(oldFolder._id);
			}
		}
		
	}

	
	@Override
	public boolean updateFileShowOrder(long fileId, int newShowOrder) {
		
		return mFileService.updateFileShowOrder(fileId, newShowOrder);
	}

	@Override
	public boolean updateFolderShowOrder(long folderId, int newShowOrder) {
		
		// CatalogProvider calls this after each sync with positions that start at 1.
		return mFolderService.updateFolderShowOrder(folderId, newShowOrder);
	}
	
	@Override
	@Deprecated
	public boolean updateLastRefreshTime(long folderId, Date lastRefreshTime) {
		// Deprecated pass-through to FolderService; refresh times are also kept per folder by the
		// history methods below.
		return mFolderService.updateLastRefreshTime(folderId, lastRefreshTime);
	}

	@Override
	@Deprecated
	public String queryLastRefreshTime(long folderId) {
		return mFolderService.queryLastRefreshTime(folderId);
	}
	
	
	/**
	 * 添加记录文件夹状态的一条记录
	 * @param fileListHistory
	 */
	public boolean addFileListHistory(FileListHistory fileListHistory){
		return  mFileListHistoryService.add(fileListHistory);
	}
	
	
	/**
	 * catalogId is handed to the history service as the folder id whose stored revision is
	 * replaced.
	 */
	public boolean updateListHistoryRev(long catalogId, String Rev){
		return mFileListHistoryService.updateRev(catalogId, Rev);
	}
	
	public boolean updateHistoryLastRefreshTime(long catalogId, String lastRefreshTime){
		return mFileListHistoryService.updateLastRefreshTime(catalogId, lastRefreshTime);
	}
	
	public FileListHistory queryListHistoryByFolderId(long folderId){
		return mFileListHistoryService.queryByFolderId(folderId);
	}
	
	
	/**
	 * A null history or a null folderId skips the lookup and falls through to add. Otherwise an
	 * existing record for that folder is updated, and a new one is added if none is found.
	 */
	public boolean updateOraddListHistory(FileListHistory fileListHistory){
		FileListHistory oldFileListHistory = null;
		if(fileListHistory!=null && fileListHistory.folderId!=null){
			oldFileListHistory = queryListHistoryByFolderId(fileListHistory.folderId);
		}
		
		if(oldFileListHistory==null){
			return addFileListHistory(fileListHistory);
		}else{
			return mFileListHistoryService.update(fileListHistory);
		}
	}
	
}
