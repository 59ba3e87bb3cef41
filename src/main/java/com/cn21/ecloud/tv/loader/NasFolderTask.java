/*
 * Looks up a NAS folder by its key in the background and reports it to a callback. fetchNasFolder
 * loads the service for the current display mode and stores any failure. Both completion hooks
 * call deliverResult, which sends the exception to onError and KickoutManager, or the folder to
 * onPostExecute.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class NasFolderTask  extends HighPriorityTask<Void, Void, NasFolder> {
	private CallBack<NasFolder> mCallBack;
	private String folderKey;
	private Exception exception;
	
	public NasFolderTask(TaskContext taskContext,String folderKey,CallBack<NasFolder> callBack) {
        super(taskContext);
        this.mCallBack = callBack;
        this.folderKey = folderKey;
    }
    
    @Override
	protected void onPreExecute() {
    	if (mCallBack != null) {
    		mCallBack.onPreExecute();
    	}
	}
    
    @Override
    protected NasFolder doInBackground(Void... params) {
        return fetchNasFolder(params);
    }
    
    protected NasFolder fetchNasFolder(Void... params) {
    	NasFolder result = null;
		try {
			loadNetServiceOf(PlayerState.isDisplayModeTwo());
			// The key is passed to the service unchanged.
			result = netService.getNasFolder(folderKey);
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
	protected void onPostExecute(NasFolder result) {
		deliverResult(result);
	}
    
    protected void deliverResult(NasFolder result) {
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
