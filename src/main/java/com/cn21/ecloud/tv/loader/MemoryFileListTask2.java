/*
 * Fetches a page of memory files in the background and reports it to a callback. fetchList picks
 * the service from PlayerState.isDisplayModeTwo(), sends the request fields and keeps any
 * exception. onPostExecute and onCancelled both end in deliverResult, which reports either that
 * exception, also passing it to KickoutManager, or the list.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class MemoryFileListTask2 extends HighPriorityTask<Void, Void, MemoryFileList> {
	private CallBack<MemoryFileList> mCallBack;
	/**
	 * A PhotoFileRequestParam, not the PhotoFileRequestParam2 used by AlbumFileListTask.
	 */
	private PhotoFileRequestParam request;
	private Exception exception;
	private long requestId;
	

    public MemoryFileListTask2(TaskContext taskContext, PhotoFileRequestParam request,CallBack<MemoryFileList> callBack ,long requestId) {
        super(taskContext);
        this.mCallBack = callBack;
        this.request = request;
        this.requestId = requestId;
    }
    
    @Override
	protected void onPreExecute() {
    	if (mCallBack != null) {
    		mCallBack.onPreExecute();
    	}
	}
    
    @Override
    protected MemoryFileList doInBackground(Void... params) {
        return fetchList(params);
    }
    
    protected MemoryFileList fetchList(Void... params) {
        MemoryFileList result = null;
		try {	
				 // The service must be loaded before netService is read; a failure here is caught
				 // the same way as a failed request.
				 loadNetServiceOf(PlayerState.isDisplayModeTwo());
		    	 // Dates, paging, family, order, album and file type are sent; the location filters
		    	 // go as null.
		    	 result = netService.listMemoryFiles(request.beginDate, request.endDate, null, null, null, null, null, null,
		    			 				request.pageNum, request.pageSize, request.familyId, request.descending, request.albumId, request.fileType);
		}catch (Exception e) {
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
	protected void onPostExecute(MemoryFileList result) {
		deliverResult(result);
	}
    
	/**
	 * One callback method runs per delivery, and a stored exception replaces any result.
	 */
	protected void deliverResult(MemoryFileList result) {
        if (exception != null) {
            if (mCallBack != null) {
                mCallBack.onError(exception);
            }
            KickoutManager.kickOutIfNotMember(exception);
        }else{
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
			}
        }
    }
}
