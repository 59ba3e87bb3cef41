/*
 * Lists a page of files in a folder in the background, times each request and reports it to
 * Analytics, then hands the result to a callback. fetchFileList picks the family session or the
 * stored personal session from the display mode. It turns the numeric orderBy into a sort field
 * name, calls the net service and records any failure in the exception field. deliverResult sends
 * that failure to onError and to KickoutManager, or passes the list to onPostExecute.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.Session;

import java.util.concurrent.CancellationException;

public class FileListTask extends BaseServiceTask<Void, Void, FileList> {
	private CallBack<FileList> mCallBack;
	private ListMediaRequestParam request;
	private Exception exception;
	private int taskType;
	

    public FileListTask(TaskContext taskContext, ListMediaRequestParam request, int taskType ,CallBack<FileList> callBack) {
        super(taskContext,taskType);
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
        return fetchFileList(params);
    }
    
    protected FileList fetchFileList(Void... params) {	
    	long startTime = System.currentTimeMillis();
    	
        FileList result = null;
		try {	
				Long currentFamilyId = null;
				Session2 session = null;
				// Display mode 1 lists within the current family: the family id is sent, and a
				// session is built from the family session's login name, key, secret and
				// keep-alive. In any other mode the family id stays null and the last stored
				// session is used.
				if(ScaleModeHelper.getDisplayMode()==1){
	                 currentFamilyId = FamilyManager.getInstance().getCurrentFamilyId();
	                 Session familySession = FamilyManager.getInstance().getSession();
	                 session = new Session2(familySession.getLoginName(), familySession.getSessionKey(),familySession.getSessionSecret(), familySession.getKeepAlive());
	            }else{
	            	session = LastSessionStore.getInstance().getSession();
	            }
				
		    	// The service is chosen by PlayerState.isDisplayModeTwo(), which is a separate
		    	// check from the display mode tested above.
		    	loadNetServiceOf(PlayerState.isDisplayModeTwo());
		    	// orderBy 2 sorts by size, 3 by last operation time and 4 by creation date; 1 and
		    	// any other value fall back to the file name. For example, the default orderBy of
		    	// 1 sends "filename".
		    	String orderByStr = "filename";
		    	if(request.orderBy==2){
		    		orderByStr = "filesize";
		    	}else if(request.orderBy==4){
		    		orderByStr = "createDate";
		    	}else if(request.orderBy==3){
		    		orderByStr = "lastOpTime";
		    	}
		    	result = netService.listFiles(request.folderId,	currentFamilyId, request.iconOption, request.mediaType, 
				    			 				orderByStr, request.descending, request.pageNum, request.pageSize,session);
		}catch (Exception e) {
			e.printStackTrace();
			exception = e;
		} 
		
		
		// The elapsed time covers session setup and the service call, and it is reported whether
		// the call succeeded or failed.
		long endTime = System.currentTimeMillis();
        // Maps mediaType to the analytics file type: 1 gives 1, 3 gives 2, 4 gives 3, and any
        // other value keeps 4.
        int fileType = 4;//其它
        if(request!=null){
        	if(request.mediaType==3){//视频
        		fileType = 2;
        	}else if(request.mediaType==4){//音频
        		fileType = 3;
        	}else if(request.mediaType==1){//图片
        		fileType = 1;
        	}
        }
		// 0 means success. An ECloudResponseException reports its reason code, and any other
		// failure reports -1.
		int errorCode = 0; 
        if(exception!=null){
        	if(exception instanceof ECloudResponseException){
        		errorCode = ((ECloudResponseException)exception).getReason();
        	}else{
        		errorCode = -1;
        	}
        }
        
        String serviceName = "http://api.tvcloud.example/listFiles4TV.action";
        // The message argument is empty on success and carries the exception's message on failure.
        Analytics.reportFileTypeEvent(errorCode, fileType, serviceName ,endTime-startTime, errorCode, exception==null?"":exception.getMessage());
        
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
        }else{
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
			}
        }
    }
}
