/*
 * Starts photo loads on a shared executor through a TaskManager in two ways.
 * loadPhotoTimeStructure and loadMemoryFiles start a task at once and do not track it.
 * addLoadingTask queues memory-file requests, which run one at a time in the order added. A queued
 * task counts as running while its loader is set; removeCompletedTask, or MemoryFileCallback on
 * tasks started by startNextTask, removes the finished task and starts the new head. Requests are
 * matched by compareWith, so the same beginDate and pageNum mean the same task.
 */
package com.cn21.ecloud.tv.loader;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskManager;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.util.callback.ForwardingCallBack;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class PhotoFileLoaderAgent implements PhotoFileLoader{
    private final String TAG = "PhotoFileLoaderAgent";
    private TaskManager fileLoader;
    private Executor mExecutor;

    /**
     * The head is the running task or the next to run; entries stay here until they are completed
     * or cancelled.
     */
    private final List<LoadTask> loadTasks = new ArrayList<LoadTask>();

    public PhotoFileLoaderAgent(Executor executor, TaskManager loader) {
        mExecutor = executor;
        fileLoader = loader;
    }

    @Override
    public void loadPhotoTimeStructure(String beginDate, String endDate, String groupBy, String contentType, CallBack<SPhotoTimeStructure> callback){
        PhotoTimeStructureTask task = new PhotoTimeStructureTask(fileLoader, beginDate, endDate, groupBy, contentType, callback);
        task.executeOnExecutor(mExecutor);
    }

    @Override
    public void loadMemoryFiles(PhotoFileRequestParam2 param,CallBack<MemoryFileList> callback) {
        MemoryFileListTask task = new MemoryFileListTask(fileLoader, param, callback);
        task.executeOnExecutor(mExecutor);
    }

    @Override
    public void cancelAll(){
        // Each running loader is cancelled and cleared before its entry is removed; afterwards the
        // queue is empty and nothing is started.
        if(loadTasks == null || loadTasks.isEmpty()) {
            return;
        }
        Logger.d(TAG, "cancelAllLoadingPhotoFile taskList size:"+loadTasks.size());
        Iterator<LoadTask> it = loadTasks.iterator();
        while(it.hasNext()){
            LoadTask t = it.next();
            if(t.loader != null){
                t.loader.cancel();
                t.loader=null;
            }
            it.remove();
        }
    }

    @Override
    public void addLoadingTask(PhotoFileRequestParam2 param, CallBack<MemoryFileList> callback) {
        // A request equal by compareWith to one already queued or running is dropped, and its
        // callback is never stored.
        LoadTask match = findTask(param);
        if(match != null) {
            Logger.d(TAG, "addLoadingPhotoFile taskList Task is exist :" + match.param.toString());
            return;
        }

        if(!TextUtils.isEmpty(param.beginDate)) {
            LoadTask task = new LoadTask();
            task.param = param;
            task.callback = callback;
            loadTasks.add(task);
            Logger.d(TAG, "addLoadingPhotoFile mLoadTaskList.add :" + task.param.toString());
            // Work only starts when nothing is running. Example: adding A to an empty queue starts
            // A; adding B while A runs only queues B, and B starts when A is removed.
            if(!hasRunningTask() && !loadTasks.isEmpty()) {
                startFirstTask(); // 添加第一个任务
            }
        }
    }

    @Override
    public int getTaskCount(){
        // Counts the running task together with the waiting ones.
        return (loadTasks!=null && !loadTasks.isEmpty()) ? loadTasks.size() : 0;
    }

    @Override
    @Deprecated
    public void loadListMediaParam(ListMediaRequestParam param, CallBack<MemoryFileList> callback) {
    }

    private void startFirstTask() {
        if(!loadTasks.isEmpty()) {
            LoadTask task = loadTasks.get(0);
            // This first task gets the caller's callback directly, so it leaves the queue only
            // when removeCompletedTask is called with its param.
            MemoryFileListTask loader = new MemoryFileListTask(fileLoader,task.param,task.callback);
            task.loader = loader;
            loader.executeOnExecutor(mExecutor);
            Logger.d(TAG, "start param ="+task.param.toString());
        }
    }

    @Override
    public void removeCompletedTask(PhotoFileRequestParam2 param) {
        LoadTask item = findTask(param);
        if(item != null) {
            item.loader = null;
            loadTasks.remove(item);
            Logger.d(TAG, "completed remove param ="+item.param.toString());
        }
        // With no match the queue is left as is, but the head still starts if nothing is running.
        if(!hasRunningTask() && !loadTasks.isEmpty()) {
            startNextTask();
        }
    }

    private void startNextTask() {
        if(!loadTasks.isEmpty()) {
            LoadTask task = loadTasks.get(0);
            // The head's beginDate must be at least ten characters long, since its first ten are
            // cut out before the load starts.
            String day = task.param.beginDate.substring(0,10);
            // Wrapping the callback lets the task remove itself and start the next one when it
            // ends.
            MemoryFileListTask loader = new MemoryFileListTask(fileLoader,task.param,new MemoryFileCallback(task.param, task.callback));
            task.loader = loader;
            loader.executeOnExecutor(mExecutor);
            Logger.d(TAG, "start param ="+task.param.toString());
        }
    }

    private void finishTask(PhotoFileRequestParam2 param,boolean success) {
        LoadTask match = findTask(param);
        if(match != null) {
            match.loader = null;
            // A null result or an error removes the task just as success does; nothing is retried.
            if(success) {
                loadTasks.remove(match);
            }else {
                loadTasks.remove(match);
            }
        }
        if(!hasRunningTask() && !loadTasks.isEmpty()) {
            startNextTask();
        }
    }

    class MemoryFileCallback extends ForwardingCallBack<MemoryFileList> {
        PhotoFileRequestParam2 param;

        public MemoryFileCallback(PhotoFileRequestParam2 param,CallBack<MemoryFileList> callback) {
            super(callback);
            this.param = param;
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            finishTask(param,false);
        }

        @Override
        public void onPostExecute(MemoryFileList result) {
            notifyResult(result);
        }

        public void notifyResult(MemoryFileList result) {
            // The wrapped callback sees the result before finishTask advances the queue; a null
            // result is passed on and counted as failure.
            super.onPostExecute(result);
            finishTask(param,result!=null);
        }
    }

    private LoadTask findTask(PhotoFileRequestParam2 param) {
        for(LoadTask item:loadTasks) {
            // compareWith returns 0 when either beginDate is null, so such a param matches the
            // first queued task.
            if(item.param.compareWith(param) == 0) {
                return item;
            }
        }
        return  null;
    }

    private boolean hasRunningTask() {
        for(LoadTask item:loadTasks) {
            // At most one queued task has a loader at a time, because every start path checks this
            // first.
            if(item.loader != null) {
                return true;
            }
        }
        return false;
    }

    private class LoadTask {
        public  PhotoFileRequestParam2 param;
        public MemoryFileListTask loader;
        public CallBack<MemoryFileList> callback;

    }

}
