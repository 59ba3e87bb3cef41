/*
 * Requests the time structure of photos between two dates, grouped and filtered by the given
 * strings, and hands it to a callback. fetchTimeStructure decides whether to limit the query to
 * the current family, loads the matching service and stores any failure. deliverResult then
 * reports that failure, also to KickoutManager, or the result.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class PhotoTimeStructureTask extends HighPriorityTask<Void, Void, SPhotoTimeStructure> {
	private final String TAG = PhotoTimeStructureTask.class.getSimpleName();
	private CallBack<SPhotoTimeStructure> mCallBack;
	private String beginDate;
	private String endDate;
	private String groupBy;
	private String contentType;
	private Exception exception;
    

    public PhotoTimeStructureTask(TaskContext taskContext,String beginDate,String endDate,String groupBy,String contentType,
    		CallBack<SPhotoTimeStructure> callBack) { 	
        super(taskContext);
        this.mCallBack = callBack;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.groupBy = groupBy;
        this.contentType = contentType;
    }
    
    @Override
	protected void onPreExecute() {
    	 if (mCallBack != null) {
    		 mCallBack.onPreExecute();
    	 }
	}
    
    @Override
    protected SPhotoTimeStructure doInBackground(Void... params) {
        return fetchTimeStructure(params);
    }
    
    protected SPhotoTimeStructure fetchTimeStructure(Void... params) {
    	SPhotoTimeStructure result = null;
		try {
			Long userId = FamilyManager.getInstance().getCurrentFamilyId();
			// The family id is sent as null when it is 0 or when display mode two is active.
			// Example: family 0 sends null; family 12 outside mode two sends 12.
			if (userId == 0L || PlayerState.isDisplayModeTwo()) {
				userId = null;
			}
	
			// The same mode check picks the service, so in mode two the query never carries a
			// family id.
			loadNetServiceOf(PlayerState.isDisplayModeTwo());
		    result = netService.getPhotoTimeStructure(beginDate, endDate, userId, groupBy, contentType);
		}catch (Exception e){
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
	protected void onPostExecute(SPhotoTimeStructure result) {
		deliverResult(result);
	}
    
    protected void deliverResult(SPhotoTimeStructure result) {
        if (exception != null) {
            if (mCallBack != null) {
                mCallBack.onError(exception);
            }
            // Runs after the callback, and also when no callback was given.
            KickoutManager.kickOutIfNotMember(exception);
        }else{
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
			}
        }
    }
}
