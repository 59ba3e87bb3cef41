/*
 * Fetches one page of an album's files in the background and reports the outcome to an optional
 * callback. The constructor captures the album id and a request whose dates, page and file type
 * are sent unchanged. fetchAlbumFiles stores any failure in a field instead of throwing it. Both
 * completion paths go through deliverResult, which calls onError or onPostExecute depending on
 * that field.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class AlbumFileListTask extends BaseServiceTask<Void, Void, AlbumFileList> {
	private CallBack<AlbumFileList> mCallBack;
	private PhotoFileRequestParam2 request;
	/**
	 * Set by the background fetch on failure or by onCancelled; when it is non-null the callback
	 * gets onError rather than a result.
	 */
	private Exception exception;
	private long albumId;
	

    public AlbumFileListTask(TaskContext taskContext, long albumId,PhotoFileRequestParam2 request,CallBack<AlbumFileList> callBack) {
        super(taskContext,2);
        this.mCallBack = callBack;
        this.request = request;
        this.albumId = albumId;
    }
    
    @Override
	protected void onPreExecute() {
    	if (mCallBack != null) {
    		mCallBack.onPreExecute();
    	}
	}
    
    @Override
    protected AlbumFileList doInBackground(Void... params) {
        return fetchAlbumFiles(params);
    }
    
    protected AlbumFileList fetchAlbumFiles(Void... params) {
    	AlbumFileList result = null;
		try {	
				 loadNetService();
		    	 // The fourth argument is always sent as 0L, whatever the request holds.
		    	 result = netService.listAlbumFiles(albumId,request.beginDate, request.endDate,0L, request.pageNum, request.pageSize,request.fileType);
		}catch (Exception e) {
			e.printStackTrace();
			exception = e;
		} 
		
		return result;
    }
    
    @Override
    protected void onCancelled() {
        // An exception stored by the fetch is kept, so the caller sees the real failure rather
        // than a generic cancellation.
        if (exception == null) {
            exception = new CancellationException("user cancel the task");
        }       
        deliverResult(null);
    }
    
    @Override
	protected void onPostExecute(AlbumFileList result) {
		deliverResult(result);
	}
    
    /**
     * Called from onPostExecute and onCancelled. A stored exception wins over any result.
     */
    protected void deliverResult(AlbumFileList result) {
        if (exception != null) {
            if (mCallBack != null) {
                mCallBack.onError(exception);
            }
        }else{
        	// Unlike the other list tasks here, errors from this task are not passed to
        	// KickoutManager.
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
			}
        }
    }
}
