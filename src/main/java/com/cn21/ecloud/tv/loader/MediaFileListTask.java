/*
 * Lists a page of media files from either the family service or the personal net service. The
 * result always reaches the callback as an SDK FileList. The base class receives the current
 * display mode at construction. fetchMediaFiles branches on the inherited serviceType and stores
 * any failure, and deliverResult sends either the error, also to KickoutManager, or the list.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.FileList;

import java.util.concurrent.CancellationException;

public class MediaFileListTask extends BaseServiceTask<Void, Void, FileList> {
    private CallBack<FileList> mCallBack;
    private ListMediaRequestParam request;
    private Exception exception;
    private int taskType;


    public MediaFileListTask(TaskContext taskContext, ListMediaRequestParam request,int taskType, CallBack<FileList> callBack) {
        // The second argument is the display mode read at construction, not taskType.
        super(taskContext, ScaleModeHelper.getDisplayMode());
        this.mCallBack = callBack;
        this.request = request;
        this.taskType = taskType;
    }

    @Override
    protected void onPreExecute() {
        if (mCallBack != null) {
            mCallBack.onPreExecute();
        }
    }

    @Override
    protected FileList doInBackground(Void... params) {
        return fetchMediaFiles(params);
    }

    protected FileList fetchMediaFiles(Void... params) {
        FileList result = null;
        try {
            // Type 1 queries the current family with the request's order and descending flag. The
            // other branch does not send request.orderBy or request.descending, and it converts
            // the net service's list with BeanConverter so both branches return the same type.
            if (serviceType == 1) {
                loadFamilyService();
                result = mFamilyService.listMediaFiles( FamilyManager.getInstance().getCurrentFamilyId(),
                        request.folderId, request.mediaType, request.iconOption, request.orderBy, request.descending,
                        request.pageNum, request.pageSize);
            } else {
            	loadNetService();
                result = BeanConverter.toSdkFileList(netService.listFiles(request.folderId, 1, request.iconOption,
                        request.mediaType, 1, request.pageNum, request.pageSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }

        return result;
    }

    @Override
    protected void onCancelled() {
        // A failure stored by the fetch takes precedence over the generic cancellation.
        if (exception == null) {
            exception = new CancellationException("user cancel the task");
        }
        deliverResult(null);
    }

    @Override
    protected void onPostExecute(FileList result) {
        deliverResult(result);
    }

    protected void deliverResult(FileList result) {
        if (exception != null) {
            if (mCallBack != null) {
                mCallBack.onError(exception);
            }
            // Runs after the callback, and also when no callback was given.
            KickoutManager.kickOutIfNotMember(exception);
        } else {
            if (mCallBack != null) {
                mCallBack.onPostExecute(result);
            }
        }
    }
}
