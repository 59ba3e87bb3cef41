/*
 * Keeps the folders a user has browsed into as an ordered list of id/name pairs, where the last
 * pushed entry is the current folder. pushFolder and popFolder move one level down or up. The
 * getters read the top entry, the depth or every id in push order, or they join the names into a
 * path string or look up a name by id.
 */
package com.cn21.ecloud.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ECloudPathNavigation</p>
 * <p>Description: 存储用户浏览路径及当前文件夹ID, 文件夹名字<P>
 * 
 */
public final class ECloudPathNavigation {
	/**
	 * The list runs from the root first. The last element is the current folder. The initial
	 * capacity of 10 only sizes the backing array and does not limit the depth.
	 */
	private ArrayList<FolderEntry> mNavEntries = new ArrayList<FolderEntry>(10);

	class FolderEntry{
		Long mFolderID;
		String mFolderName;
		
		FolderEntry(long folderID, String folderName){
			this.mFolderID = folderID;
			this.mFolderName = folderName;
		}
	}
	
	public void pushFolder(long folderID, String folderName){
		mNavEntries.add(new FolderEntry(folderID,folderName));
	}
	
	public void popFolder(){
		if(!mNavEntries.isEmpty()){
			// Popping an empty path does nothing and raises no error.
			mNavEntries.remove(mNavEntries.size()-1);
		}
	}
	public void clear(){
		mNavEntries.clear();
	}	
	
	/**
	 * 返回当前文件夹的ID
	 * @return
	 */
	public Long getCurrentFolderID(){
		// Returns null rather than throwing when no folder has been pushed.
		return !mNavEntries.isEmpty() ? mNavEntries.get(mNavEntries.size()-1).mFolderID : null;
	}
	
	/**
	 * 返回当前文件夹的名字
	 * @return
	 */
	public String getCurrentFolderName(){
		return !mNavEntries.isEmpty() ? mNavEntries.get(mNavEntries.size()-1).mFolderName : null;
	}	
	
	/**
	 * @return 浏览路径有几层
	 */
	public int getPathLength(){
		return mNavEntries.size();
	}
	
	/**
	 * @return 返回FolderIDs 
	 */
	public List<Long> getFolderIDList(){
		List<Long> list = new ArrayList<Long>(mNavEntries.size());
		for(FolderEntry entry : mNavEntries){
			list.add(entry.mFolderID);
		}
		return list;
	}
	/**
	 * @param rootSeparator 根目录后是否添加层级分隔符
	 * @return 返回当前浏览路径
	 */
	public String getPath(boolean rootSeparator, boolean space){
		// Example: entries "A" and "B" with rootSeparator true and space false give separator,
		// "A", separator, "B". With space true, each name is padded as " A ".
		StringBuffer sb = new StringBuffer();
		if(rootSeparator)
			sb.append(java.io.File.separator);
		int i=0;
		for(FolderEntry folderEntry : mNavEntries){
			if(folderEntry.mFolderName != null){
				if(space)
					sb.append(" ");
				sb.append(folderEntry.mFolderName);
				if(space)
					sb.append(" ");
			}
			i++;
			// A separator follows every entry except the last, including an entry whose name is
			// null. A null name is skipped but its separator is still written.
			if(i!= mNavEntries.size())
				sb.append(java.io.File.separator);
		}
		return sb.toString();
	}
	
	/**
	 * @param folderID
	 * @return 返回对应folderID的名称 如果未找到，返回null
	 */
	public String getFolderName(long folderID){
		for(FolderEntry folderEntry : mNavEntries){
			// mFolderID is unboxed for the comparison. If an id appears twice, the match nearest
			// the root wins.
			if(folderEntry.mFolderID == folderID)
				return folderEntry.mFolderName;
		}
		return null;
	}

    /**
     * Check whether this list contains the specified FolderID,
     */
    public boolean containsFolder(long folderId) {
        for (FolderEntry folderEntry : mNavEntries) {
            if (folderEntry.mFolderID == folderId)
                return true;
        }
        
        return false;
    }
}
