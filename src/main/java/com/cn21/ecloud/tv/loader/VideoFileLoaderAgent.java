/*
 * Implements VideoLoader with two kinds of loading. Time structures and plain video lists start a
 * task right away, while loadLoadingVideoFile keeps a queue of entries and runs one
 * MemoryFileListTask2 at a time from its head. Entries are matched by compareParams, so requests
 * with the same beginDate and pageNum count as the same. The next queued entry starts only when a
 * later loadLoadingVideoFile call finds no running task.
 */
package com.cn21.ecloud.tv.loader;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskController;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class VideoFileLoaderAgent implements VideoLoader {
    private final String TAG = "VideoFileLoaderAgent";
    private final List<VideoLoadEntry> tasks  = new ArrayList<>();

    /**
     * Queue item pairing a request and its callback with the task started for it; task stays null
     * until the entry is started.
     */
    private class VideoLoadEntry {
        public PhotoFileRequestParam requestParam;
        public CallBack<MemoryFileList> callBack;
        public MemoryFileListTask2 task;
    }
    private Executor mExecutor;
    private TaskController client;
    
    public VideoFileLoaderAgent(Executor executor, TaskController client) {
        mExecutor = executor;
        this.client = client;
    }

    @Override
    public void loadVideoTimeStructure(String beginDate, String endDate, String groupBy,
            String contentType, CallBack<SPhotoTimeStructure> callback) {
        PhotoTimeStructureTask task = new PhotoTimeStructureTask(
                client, beginDate, endDate, groupBy, contentType, callback);
        task.executeOn(mExecutor, new Void[0]);
    }

    @Override
    public void loadVideoList(PhotoFileRequestParam requestParam,
            CallBack<MemoryFileList> callback) {
        // Not added to the queue, so cancelAll and getTaskCount do not see it.
        MemoryFileListTask2 task = new MemoryFileListTask2(client, requestParam, callback, 0L);
        task.executeOn(mExecutor, new Void[0]);
    }

    @Override
    public void loadByListMediaParam(ListMediaRequestParam listMediaParam,
            CallBack<MemoryFileList> callback) {
    }

    @Override
    public void loadLoadingVideoFile(PhotoFileRequestParam requestParam,
            CallBack<MemoryFileList> callback) {
        
        // A request matching a queued entry is only logged. Its callback is not registered, so
        // only the first caller of that request is notified.
        VideoLoadEntry entry = findTask(requestParam);
        if (entry != null) {
            Logger.d(TAG, "loadLoadingVideoFile taskList Task is exist :" + entry.requestParam.toString());
        } else {
            // New entries need a beginDate; without one, the request is dropped silently.
            if (TextUtils.isEmpty(requestParam.beginDate)) {
                return;
            }
            entry = new VideoLoadEntry();
            entry.requestParam = requestParam;
            entry.callBack = callback;
            tasks.add(entry);
            Logger.d(TAG, "loadLoadingVideoFile mLoadTaskList.add :" + entry.requestParam.toString());

            if (!hasRunningTask() && !tasks.isEmpty()) {
                startNextTask(); 
            } 
        }
    }

    private void startNextTask() {
        if (!tasks.isEmpty()) {
            // Always takes the head: this runs only when no entry has a task, so the head has not
            // been started yet.
            VideoLoadEntry entry = tasks.get(0);
            entry.task = new MemoryFileListTask2(client, entry.requestParam, entry.callBack, 0L);
            entry.task.executeOn(mExecutor, new Void[0]);
            Logger.d(TAG, "start param =" + entry.requestParam.toString());
        }
    }
    
    @Override
    public void cancelAll() {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        Logger.d(TAG, "cancelAllLoadingVideoFile taskList size:" + tasks.size());
        VideoLoadEntry entry = null;
        Iterator<VideoLoadEntry> items = tasks.iterator();
        while (items.hasNext()) {
            entry = items.next();
            if (entry.task != null) {
                // Cancels started tasks and drops every entry, started or waiting.
                entry.task.cancel();
                entry.task = null;
            } 
            items.remove();
        }
    }
    
    @Override
    public void removeCompleted(PhotoFileRequestParam requestParam) {
        VideoLoadEntry entry = findTask(requestParam);
        if (entry != null) {
            // Removing the entry does not start the next one.
            entry.task = null;
            tasks.remove(entry);
            Logger.d(TAG, "completed remove param =" + entry.requestParam.toString());
        }
    }
    
    @Override
    public int getTaskCount() {
        if (tasks == null || tasks.isEmpty()) {
            return 0;
        } else {
            return tasks.size();
        }
    }

    private VideoLoadEntry findTask(PhotoFileRequestParam requestParam) {
        Iterator<VideoLoadEntry> itr = tasks.iterator();
        VideoLoadEntry entry;
        while (itr.hasNext()) {
            entry = itr.next();
            // The first entry whose request compares as 0 wins; a request with a null beginDate
            // matches any entry.
            if (entry.requestParam.compareParams(requestParam) == 0) {
                return entry;
            }
        }
        return null;
    }
    
    private boolean hasRunningTask() {
        for (VideoLoadEntry entry : tasks) {
            if (entry.task != null) {
                return true;
            }
        }
        return false;
    }
}
