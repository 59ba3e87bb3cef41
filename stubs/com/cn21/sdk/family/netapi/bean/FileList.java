// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;

public class FileList {
    public int count;
    public ArrayList<Folder> folderList = new ArrayList<Folder>();
    public ArrayList<File> fileList = new ArrayList<File>();
}
