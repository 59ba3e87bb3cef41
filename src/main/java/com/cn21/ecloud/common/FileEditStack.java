/*
 * Holds the files and folders chosen for a batch operation, each as a FileEditItem with an id, a
 * name, a file-or-folder flag and a list position. Items are appended in selection order and can
 * be removed by instance or by id from any point in the list. The query methods scan the whole
 * list to count files or folders, to detect either kind, or to test whether an id is selected.
 * peekFirstFileEditItem reads the oldest entry. getFileEditList returns the list itself, so
 * callers who modify it change this object's state.
 */
package com.cn21.ecloud.common;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.LinkedList;

/**
 * <p>Title:FileEditStack</p>
 * <p>Description: 对文件进行批量操作的约定栈</P>
 * 
 */
public class FileEditStack {
    /**
     * The list is package-visible and keeps insertion order. Pushing the same id twice stores two
     * entries.
     */
    LinkedList<FileEditItem> mfileEditList = new LinkedList<FileEditItem>();

    /**
     * FileEditItem is a non-static inner class, so each item is created through an enclosing
     * FileEditStack.
     */
    public class FileEditItem {
        public long        mfileID;
        
        @Deprecated
        public FileEditItem(long fileID, String fileName, boolean isFile,int position) {
            mfileID   = fileID;
            mfileName = fileName;
            misFile   = isFile;
            this.position = position;
        }
        
        /**
         * The overload decides the kind: the File constructor sets misFile true and the Folder
         * constructor sets it false.
         */
        public FileEditItem(File file, int position) {
            this.mfileID = file.id;
            this.mfileName = file.name;
            this.misFile = true;
            this.position = position;
            mFile = file;
        }

        public FileEditItem(Folder folder, int position) {
            this.mfileID = folder.id;
            this.mfileName = folder.name;
            this.misFile = false;
            this.position = position;
            mFolder = folder;
        }

        public int    position;
        public String mfileName;
        public File mFile;
        public Folder mFolder;
        public boolean misFile; // mark the item is file ? or just folder 
    }

    public void pushFileEditItem(long fileID, String fileName, boolean isFile, int position) {
        mfileEditList.add(new FileEditItem(fileID, fileName, isFile, position));
    }
    
    public void pushFileEditItem(FileEditItem item) {
        mfileEditList.add(item);
    }
    
    public void popFileEditItem(FileEditItem item) {
        if (!mfileEditList.isEmpty()) {
            // Removes the first element equal to item. FileEditItem does not override equals here,
            // so this means the same instance.
            mfileEditList.remove(item);
        }
    }

    public void popFileEditItem(long fileID) {
        if (!mfileEditList.isEmpty()) {
            // Scans from the newest entry backwards. With duplicate ids, only the most recently
            // pushed one is removed. An id that is not in the list changes nothing.
            int index = getFileEidtNumber() -1;
            while (index >= 0) {
                if (mfileEditList.get(index).mfileID == fileID) {
                    mfileEditList.remove(index);
                    break;
                }
                index --;
            }
        }
    }

    public FileEditItem peekFirstFileEditItem(){
        // Returns the oldest selection, or null when the list is empty.
        return !mfileEditList.isEmpty() ? mfileEditList.peekFirst(): null;
    }

    public void clear(){
        mfileEditList.clear();
    }

    public int getFileEidtNumber() {
        return mfileEditList.size();
    }
    
    public LinkedList<FileEditItem> getFileEditList(){
        return mfileEditList;
    }
    
    /**
     * 检查List是否有一个Folder类型的条目
     * @return
     */
    public boolean hasFolderItem() {
        if (!mfileEditList.isEmpty()) {
            
            int index = getFileEidtNumber();
            
            // Walks from the last index down and returns true at the first folder. If the loop
            // runs out, index ends at 0 and the method returns false.
            while (index > 0) {
                FileEditItem item = mfileEditList.get(index -1);
                
                if (item.misFile == false) {
                    return true;
                } else {
                    --index;
                }
            }
            
            return (index == 0) ? false : true;
            
        }
        return false;
    }

    /**
     * 检查List是否有一个File类型的条目
     * @return
     */
    public boolean hasFileItem() {
        if (!mfileEditList.isEmpty()) {
            
            int index = getFileEidtNumber();
            
            while (index > 0) {
                FileEditItem item = mfileEditList.get(index -1);
                
                if (item.misFile == true) {
                    return true;
                } else {
                    --index;
                }
            }
            
            return (index == 0) ? false : true;
            
        }
        return false;
    }

    /**
     * 返回文件栈中文件夹条目的个数
     * @return
     */
    public int getFolderItemNum() {
        if (!mfileEditList.isEmpty()) {
            
            int num = 0;
            int index = getFileEidtNumber() - 1;
            
            while (index >= 0) {
                // Counts the entries whose misFile is false. For example, two folders and three
                // files give 2.
                if (!mfileEditList.get(index).misFile) {
                    ++num;
                }
                --index;
            }
            
            return num;
            
        }
        return 0;
    }

    /**
     * 返回文件栈中文件条目的个数
     * @return
     */
    public int getFileItemNum() {
        if (!mfileEditList.isEmpty()) {
            
            int num = 0;
            int index = getFileEidtNumber();
            
            while (index > 0) {
                // index runs from size down to 1 and reads index-1, so each element is visited
                // exactly once.
                if (mfileEditList.get(index -1).misFile) {
                    ++num;
                }
                --index;
            }
            
            return num;
            
        }
        return 0;
    }

    /**
     * 判断指定条目的id是否在相异文件列表内
     * @param id
     * @return
     */
    public boolean hasItemChecked(long id) {
        if (!mfileEditList.isEmpty()) {
            
            int index = getFileEidtNumber();
            
            while (index > 0) {
                FileEditItem item = mfileEditList.get(index -1);
                
                if (item.mfileID == id) {
                    // On a match, index stays above 0 and the return below gives true. Running
                    // through the whole list leaves index at 0 and gives false.
                    break;
                } else {
                    --index;
                }
            }
            
            return (index == 0) ? false : true;            
        }
        return false;
    };
    
    /**
     * 判断选项列表是否为空
     * @return
     */
    public boolean isEmpty() {
        return mfileEditList.isEmpty();
    }
}
