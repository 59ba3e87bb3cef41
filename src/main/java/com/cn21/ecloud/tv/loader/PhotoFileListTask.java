/*
 * Loads one page of photos for a FileRequestParam and hands the result to an optional callback.
 * onPreExecute notifies the callback, doInBackground calls loadPhotoList, and onPostExecute passes
 * the result to deliverResult. A failure in the network call is kept in exception, so delivery
 * becomes onError instead of onPostExecute.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskController;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

class PhotoFileListTask extends HighPriorityTask {
    final FileRequestParam request;
    final CallBack callBack;
    final PersonFileLoaderAgent owner;

    private Exception exception;

    PhotoFileListTask(PersonFileLoaderAgent owner, TaskController client, CallBack callBack, FileRequestParam request) {
        super(client);
        this.owner = owner;
        this.callBack = callBack;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPhotoList((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((PhotoFileList) result);
    }

    protected PhotoFileList loadPhotoList(Integer... params) {
        PhotoFileList photoFileList = null;
        try {
            // Picks the net service variant from the current display mode before the call.
            loadNetServiceOf(PlayerState.isDisplayModeTwo());
            // Only the dates, paging, class ids and family id come from the request; the seven
            // trailing filters are always null.
            photoFileList = netService.listPhotos(request.beginDate, request.endDate, request.pageNum, request.pageSize,
                    request.classId, request.familyId, request.bigClassId,
                    null, null, null, null, null, null, null);
        } catch (Exception e) {
            this.exception = e;
            e.printStackTrace();
            Logger.logError("ecloud load video data from net", e);
        }
        return photoFileList;
    }

    protected void deliverResult(PhotoFileList result) {
        // With no callback, the result and any error are dropped.
        if (callBack != null) {
            if (exception != null) {
                callBack.onError(exception);
            } else {
                callBack.onPostExecute(result);
            }
        }
    }
}
