/*
 * Holds either a folder or a file from a listing as one list element, with isFile choosing which
 * field counts. translate turns a FileList into such elements, folders first and then files, and
 * equals compares only the chosen field.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderOrFile {
	
	public Folder nfolder;
	
	public File nfile;
	
	//判断这个类是Folder还是File
	public boolean isFile;
	
	public FolderOrFile(Folder nfolder,File nfile,boolean isFile){
		this.nfile = nfile;
		this.nfolder =nfolder;
		this.isFile = isFile;
	}
	
	
	/**
	 * Only this object's isFile decides which field is compared, and the other object's flag is
	 * not checked. The result is false when the chosen field is null.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof FolderOrFile)) {
			return false;
		}
		FolderOrFile folderOrFile = (FolderOrFile) o;
		if(isFile && nfile != null) {
			return nfile.equals(folderOrFile.nfile);
		} else if(!isFile && nfolder !=null) {
			return nfolder.equals(folderOrFile.nfolder);
		}
		
		return false;
	}


	/**
	 * A null list gives null, and null sublists count as empty. Two folders and three files give
	 * five elements, with the folders at indexes 0 and 1.
	 */
	public static List<FolderOrFile> translate(FileList list){
		if(list != null){
			int fileCount = list.fileList != null ? list.fileList.size() : 0;
			int folderCount = list.folderList != null ? list.folderList.size() : 0;
			List<FolderOrFile> result = new ArrayList <FolderOrFile>(fileCount+folderCount);
			if(list.folderList!=null){
				for(Folder folder : list.folderList) {
					result.add(new FolderOrFile(folder,null,false));
				}
			}
			
			if(list.fileList!=null){
				for(File file : list.fileList) {
					result.add(new FolderOrFile(null,file,true));
				}
			}
			return result;
		} else {
			return null;
		}
	}
}
