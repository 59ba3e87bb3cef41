/*
 * Fetches a photo time structure for a date range, interval, class ids and family id, then reports
 * it to an optional callback. onPreExecute notifies the callback, doInBackground runs
 * loadTimeStructure, and onPostExecute routes the result through deliverResult. There, a stored
 * exception turns delivery into onError.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskController;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

class TimeStructureTask extends HighPriorityTask {
    final String beginDate;
    final String endDate;
    final String interval;
    final String bigClassId;
    final String classId;
    final Long familyId;
    final CallBack callBack;
    final PersonFileLoaderAgent owner;

    private Exception exception;

    TimeStructureTask(PersonFileLoaderAgent owner, TaskController client, CallBack callBack, String beginDate, String endDate,
                      String interval, String bigClassId, String classId, Long familyId) {
        super(client);
        this.owner = owner;
        this.callBack = callBack;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.interval = interval;
        this.bigClassId = bigClassId;
        this.classId = classId;
        this.familyId = familyId;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadTimeStructure((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((SPhotoTimeStructure) result);
    }

    protected SPhotoTimeStructure loadTimeStructure(Integer... params) {
        SPhotoTimeStructure timeStructure = null;
        try {
            // The net service variant is chosen from the current display mode right before the
            // request.
            loadNetServiceOf(PlayerState.isDisplayModeTwo());
            // All six constructor values are passed through unchanged; a null result without an
            // exception is delivered to onPostExecute as null.
            timeStructure = netService.getPhotoTimeStructureByDate(beginDate, endDate, interval, bigClassId, classId, familyId);
        } catch (Exception e) {
            // Recording the exception is what makes deliverResult call onError instead of
            // onPostExecute.
            this.exception = e;
            e.printStackTrace();
            Logger.logError("ecloud load video data from net", e);
        }
        return timeStructure;
    }

    protected void deliverResult(SPhotoTimeStructure result) {
        // With no callback, nothing is reported, not even errors.
        if (callBack != null) {
            if (exception != null) {
                callBack.onError(exception);
            } else {
                callBack.onPostExecute(result);
            }
        }
    }

}
