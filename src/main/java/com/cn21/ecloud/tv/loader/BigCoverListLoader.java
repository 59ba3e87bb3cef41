/*
 * Loads the multi big-cover list on an executor supplied by the caller and hands it to a callback.
 * Each load call builds a new inner task. Its background step picks the request identity from the
 * loader's byUserId flag, calls the service and stores any exception. The completion hooks then
 * pass either that exception or the list to the callback.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskContext;
import com.cn21.ecloud.base.task.DefaultServiceTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class BigCoverListLoader {
	private Executor mExecutor;
	private TaskContext session;
	/**
	 * Chooses the identity sent with the query: true sends the current family id, false sends the
	 * key of the last stored session.
	 */
	private boolean byUserId;
	
	public BigCoverListLoader(Executor executor,TaskContext session,boolean byUserId) {
		this.mExecutor = executor;
		this.session = session;
		this.byUserId = byUserId;
	}
	
	/**
	 * Every call starts its own task, so two calls issue two queries and both callbacks fire.
	 */
	public void load(CallBack<MultiBigCoverList> callBack) {
		new BigCoverListTask(session,callBack).executeOnExecutor(mExecutor, new Void[0]);
	}
	
	class BigCoverListTask extends DefaultServiceTask<Void, Void, MultiBigCoverList> {
		private CallBack<MultiBigCoverList> mCallBack;
		private Exception exception;
		
		BigCoverListTask(TaskContext taskContext,CallBack<MultiBigCoverList> callBack) {
			super(taskContext);
			this.mCallBack = callBack;
		}

		@Override
		protected void onPreExecute() {
			if (mCallBack != null) {
	    		mCallBack.onPreExecute();
	    	}
		}
		
		@Override
		protected MultiBigCoverList doInBackground(Void... params) {
			return fetchCovers(params);
		}
		
		protected MultiBigCoverList fetchCovers(Void... params) {
			String sessionKey = null;
			long userId = 0;
			// Only one of the two values is filled. With byUserId the session key stays null;
			// otherwise userId stays 0. If no session is stored, the key is sent as null.
			if (BigCoverListLoader.this.byUserId) {
				userId = FamilyManager.getInstance().getCurrentFamilyId();
			} else {
				sessionKey = LastSessionStore.getInstance().getSession() != null ? LastSessionStore.getInstance().getSession().getSessionKey() : null;
			}
			
			MultiBigCoverList coverList = null;
			try {
				// acquireService must run before service is used; a failure in either step ends up
				// in exception.
				acquireService();
				coverList = service.queryMultiBigCovers(sessionKey, userId);
			} catch (Exception e) {
				e.printStackTrace();
				exception = e;
			}

			return coverList;
		}
		
		@Override
	    protected void onCancelled() {
	        // An exception from the fetch takes precedence over the generic cancellation.
	        if (exception == null) {
	            exception = new CancellationException("user cancel the task");
	        }       
	        deliverResult(null);
	    }
		
		@Override
		protected void onPostExecute(MultiBigCoverList result) {
			deliverResult(result);
		}
		
		/**
		 * Reports one outcome: onError when an exception is stored, otherwise onPostExecute with
		 * the result, which is null if the service returned null.
		 */
		protected void deliverResult(MultiBigCoverList result) {
	        if (exception != null) {
	            if (mCallBack != null) {
	                mCallBack.onError(exception);
	            }
	        } else {
	        		if (mCallBack != null) {
	        			mCallBack.onPostExecute(result);
	        		}
	        }
	    }
	}

}
