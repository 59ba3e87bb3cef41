/*
 * Fetches one page of the file list under folder id -11 from the network for a FileListLoader and
 * caches page 1 on disk. onPreExecute reports loadingFlag through onLoadingChanged. The background
 * step lists the page with the loader's pageNum and, for a non-empty page 1, serializes the file
 * list into the loader's cache file, which CacheReadTask reads. onPostExecute passes any error,
 * the list and the page values to onLoadComplete.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class RootFileListTask extends HighPriorityTask {
    private Exception lastError;
    final boolean loadingFlag;
    final int pageIndex;
    final int pageSize;
    final boolean replaceFlag;
    final FileListLoader owner;

    RootFileListTask(FileListLoader fileListLoader, BaseActivity activity, boolean loading, int pageIndex, int pageSize, boolean replace) {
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
        return fetchRootFileList((Integer[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverRootFileList((FileList) o);
    }

    @Override
    protected void onPreExecute() {
        if (owner.isCallbackActive()) {
            owner.callback.onLoadingChanged(loadingFlag);
        }
    }

    protected FileList fetchRootFileList(Integer... integers) {
        FileList fileList = null;
        ObjectOutputStream objs = null;
        FileOutputStream fow = null;
        try {
            loadNetService();
            fileList = netService.listFiles(-11L, 1, owner.pageNum,
                    1, 0, pageIndex, pageSize);

            // 第一页数据缓存到本地
            if (pageIndex == 1 && fileList != null && !fileList.fileList.isEmpty()) {
                Context context = ApplicationEx.app;
                fow = context.openFileOutput(owner.cacheFileName, Context.MODE_PRIVATE);
                objs = new ObjectOutputStream(fow);
                objs.writeObject(fileList.fileList);
                objs.close();
            }

        } catch (Exception e) {
            // A failure while writing the cache also sets lastError after fileList was fetched, so
            // onLoadComplete receives both.
            lastError = e;
            e.printStackTrace();
            Logger.logException("ecloud load video data from net", e);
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


    protected void deliverRootFileList(FileList fileList) {
        if (owner.isCallbackActive()) {
            owner.callback.onLoadComplete(lastError, fileList, pageIndex, pageSize, replaceFlag);
        }
    }
}
