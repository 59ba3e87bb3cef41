/*
 * Loads one page of the current family's favorite files of one type and reports it through the
 * callback of its FileListManager. The background step queries the family service with the page
 * index and size, works out from the total count whether more pages remain, converts the beans and
 * keeps only files whose type equals fileType. The completion step sends either the files with the
 * more-pages flag or the stored error, and only while the activity is not finishing and a callback
 * is set.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.ListFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取收藏文件
 */
class FamilyFavoriteTask extends NormalPriorityTask {
    final int pageIndex;
    final int pageSize;
    final int fileType;
    private Exception lastError;
    private boolean hasMore;
    final FileListManager owner;

    FamilyFavoriteTask(FileListManager fileListManager,
                       BaseActivity activity, int fileType, int pageIndex, int pageSize) {
        super(activity);
        this.owner = fileListManager;
        this.fileType = fileType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return loadFavoriteFiles((Void[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverFavoriteFiles((List<File>) o);
    }

    protected List<File> loadFavoriteFiles(Void... voids) {
        try {
            loadFamilyService();

            long familyId = FamilyManager.getInstance().getCurrentFamilyId();
            ListFiles listFiles = mFamilyService.getFamilyFavoriteFileList(familyId, fileType, 1, 3, true, pageIndex, pageSize);
            List<File> files = null;
            if(listFiles!=null&&listFiles.fileList!=null){
                FileList fileList = listFiles.fileList;
                // For example, pageIndex 2 with pageSize 20 covers 40 files: a count of 40 gives
                // hasMore false and a count of 41 gives true.
                if (pageIndex * pageSize >= fileList.count) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // A null response, a missing list or an empty page returns null with no error, so
                // the callback gets null files; hasMore stays false when the response or its list
                // is null.
                if (fileList.fileList != null && !fileList.fileList.isEmpty()) {
                    com.cn21.ecloud.analysis.bean.FileList fl = BeanConverter.toFileList(fileList);

                    files = new ArrayList<File>();
                    for (File file : fl.fileList) {
                        if (file.type == fileType)
                            files.add(file);
                    }
                }
            }
            return files;
        } catch (Exception e) {
            e.printStackTrace();
            lastError = e;
        }
        return null;
    }

    protected void deliverFavoriteFiles(List<File> files) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            if (lastError == null)
                owner.callback.onFilesLoaded(files, hasMore);
            else
                owner.callback.onFilesError(lastError);
        }
    }
}
