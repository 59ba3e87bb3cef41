/*
 * Fetches one page of the current folder's files from the network for a FileListLoader and caches
 * page 1 on disk. onPreExecute reports loadingFlag through onLoadingChanged. The background step
 * resolves the folder with FolderUtils.getCurrentFolder, lists the page and, for a non-empty page
 * 1, serializes the file list into the loader's cache file, which CacheReadTask reads later.
 * onPostExecute passes any error, the list and the page values to onLoadComplete.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class FolderFileListTask extends NormalPriorityTask {
    private Exception lastError;
    final boolean loadingFlag;
    final int pageIndex;
    final int pageSize;
    final boolean replaceFlag;
    final FileListLoader owner;

    FolderFileListTask(FileListLoader fileListLoader, BaseActivity activity, boolean loading, int pageIndex, int pageSize, boolean replace) {
        super(activity);
        this.owner = fileListLoader;
        // loading is what onLoadingChanged receives, and replace is passed back as the last
        // argument of onLoadComplete.
        this.loadingFlag = loading;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.replaceFlag = replace;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return fetchFileListFromNet((Integer[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverFileList((FileList) o);
    }

    @Override
    protected void onPreExecute() {
        if (owner.isCallbackActive()) {
            owner.callback.onLoadingChanged(loadingFlag);
        }
    }

    protected FileList fetchFileListFromNet(Integer... integers) {
        FileList fileList = null;
        ObjectOutputStream objs = null;
        FileOutputStream fow = null;
        try {
            loadNetService();
            Folder folder = FolderUtils.getCurrentFolder(netService);
            // If no folder can be resolved, fileList stays null and no error is recorded, so
            // onLoadComplete receives null for both.
            if (folder != null)
                fileList = netService.listFiles(folder.id, 1, owner.pageNum, 1, 0, pageIndex, pageSize);
            // 第一页数据缓存到本地
            if (pageIndex == 1 && fileList != null && !fileList.fileList.isEmpty()) {
                Context context = ApplicationEx.app;
                fow = context.openFileOutput(owner.cacheFileName, Context.MODE_PRIVATE);
                objs = new ObjectOutputStream(fow);
                objs.writeObject(fileList.fileList);
                objs.flush();
            }

        } catch (Exception e) {
            // A failure while writing the cache also sets lastError after fileList was fetched, so
            // the callback receives both.
            lastError = e;
            e.printStackTrace();
            Logger.logException("family load video data from net", e);
        } finally {
            // Closing objs also closes fow beneath it, so fow is closed directly only when the
            // wrapper was never made; close errors are ignored.
            if (objs != null)
                try {
                    objs.close();
                } catch (Exception e) {
                }
            if (objs == null && fow != null)
                try {
                    fow.close();
                } catch (Exception e) {
                }
        }
        return fileList;
    }

    protected void deliverFileList(FileList fileList) {
        if (owner.isCallbackActive()) {
            owner.callback.onLoadComplete(lastError, fileList, pageIndex, pageSize, replaceFlag);
        }
    }
}
