/*
 * Folder listing holding lastRev, a count, folder and file lists that start empty, and
 * parentFileList, which links to another listing and is null until set.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String lastRev;
	public int count;

	public List<Folder> folderList = new ArrayList<Folder>();
	public List<File> fileList = new ArrayList<File>();

	public FileList parentFileList;
}
