/*
 * Base for auto-cancelable background tasks that open network services for the current session on
 * demand and tear them down when the task ends. Subclasses call the create methods from their
 * background work. Each create method checks cancellation first and returns at once if its service
 * already exists; otherwise it builds one, failing with error code 9 when the session is unusable.
 * cancel() aborts whatever services are open, while finish() hands them back to the factory and
 * clears the fields. All service fields are touched under the instance lock, so creation, abort
 * and release do not interleave.
 */
package com.cn21.ecloud.base;

import com.cn21.android.util.AutoCancelController;
import com.cn21.android.util.AutoCancelFramework;
import com.cn21.ecloud.contacts.api.interfaces.IcontactsService;
import com.cn21.ecloud.contacts.api.interfaces.impl.ContactsServiceAgent;
import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.PlatformService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.UploadService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.concurrent.CancellationException;

public abstract class AutoCancelServiceFramework<Params, Progress, Result> extends
		AutoCancelFramework<Params, Progress, Result> {
	protected PlatformService mPlatformService;
	
	protected IcontactsService mContactService;
	
	protected UploadService mUploadService;
	protected DownloadService mDownloadService;
	public AutoCancelServiceFramework(BaseActivity baseActivity) {
		super(baseActivity.getAutoCancelController());
	}
	
	public AutoCancelServiceFramework(
			AutoCancelController autoCancelController) {
		super(autoCancelController);
	}

	/**
	 * 创建PlatformService，若已创建，则直接返回
	 * 
	 * @throws CancellationException
	 * @throws ECloudResponseException
	 */
	protected synchronized void createPlatformService() throws CancellationException, ECloudResponseException
	{
		// Checking cancellation before the reuse test means a cancelled task gets
		// CancellationException even when the service already exists.
		if(isCancelled())
		{
			throw new CancellationException();
		}
		
		if(mPlatformService != null)
		{
			return;
		}
		
		Session session = SessionManager.getInstance().getCurSession();
		// A missing session, or one that reports itself unavailable, leaves mPlatformService null
		// and raises ECloudResponseException with code 9; a later call retries the lookup.
		if(session != null && session.isAvailable())
		{
			mPlatformService = ECloudServiceFactory.get().createPlatformService(session);
		}
		else
		{
			throw new ECloudResponseException(9, "Session not available!");
		}
	}
	
	protected synchronized void createContactService() throws CancellationException
	{
		if(isCancelled())
		{
			throw new CancellationException();
		}
		
		if(mContactService != null)
		{
			return;
		}
		
		// This service is built without a session, so cancellation is its only failure path here.
		mContactService = new ContactsServiceAgent();
	}
	
	/**
	 * 创建UploadService，若已创建，则直接返回
	 * @throws CancellationException
	 * @throws ECloudResponseException
	 */
	protected synchronized void createUploadService() throws CancellationException, ECloudResponseException
	{
		if(isCancelled())
		{
			throw new CancellationException();
		}
		
		if(mUploadService != null)
		{
			return;
		}
		
		Session session = SessionManager.getInstance().getCurSession();
		if(session != null && session.isAvailable())
		{
			// Same lazy pattern as the platform service: it is built once per task from the
			// current session and reused by later calls.
			mUploadService = ECloudServiceFactory.get().createUploadService(session);
		}
		else
		{
			throw new ECloudResponseException(9, "Session not available!");
		}
	}
	
	/**
	 * 创建DownlaodService，若已创建，则直接返回
	 * @throws CancellationException
	 * @throws ECloudResponseException
	 */
	protected synchronized void createDownlaodService() throws CancellationException, ECloudResponseException
	{
		if(isCancelled())
		{
			throw new CancellationException();
		}
		
		if(mDownloadService != null)
		{
			return;
		}
		
		Session session = SessionManager.getInstance().getCurSession();
		if(session != null && session.isAvailable())
		{
			// Same lazy pattern as the platform service: it is built once per task from the
			// current session and reused by later calls.
			mDownloadService = ECloudServiceFactory.get().createDownloadService(session);
		}
		else
		{
			throw new ECloudResponseException(9, "Session not available!");
		}
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		// The default does no work and yields null; subclasses supply the real work.
		return null;
	}

	@Override
	protected void finish(Result result) {
		super.finish(result);
		
		// The superclass finish step runs before the services are released and their fields
		// cleared.
		releaseAllServices();
	}
	
	@Override
	public void cancel() {
		// The superclass cancel runs first, so isCancelled() already reports true for any later
		// create call. The aborts then run under the lock, which waits for a create call that is
		// in progress.
		super.cancel();

		synchronized (this) {
			if(mPlatformService != null)
			{
				mPlatformService.abortService();
			}
			
			if(mUploadService != null)
			{
				mUploadService.abortService();
			}
			
			if(mDownloadService != null)
			{
				mDownloadService.abortService();
			}
			
			if(mContactService!= null)
			{
				mContactService.abortService();
			}
		}
	}
	
	/**
	 * Returns the platform, upload and download services to the factory and nulls their fields so
	 * a later create call builds fresh ones. The contacts agent is only dropped, with no factory
	 * release call.
	 */
	private void releaseAllServices()
	{
		synchronized (this) {
			if(mPlatformService != null)
			{
				ECloudServiceFactory.get().releasePlatformService(mPlatformService);
				mPlatformService = null;
			}
			
			if(mUploadService != null)
			{
				ECloudServiceFactory.get().releaseUploadService(mUploadService);
				mUploadService = null;
			}
			
			if(mDownloadService != null)
			{
				ECloudServiceFactory.get().releaseDownloadService(mDownloadService);
				mDownloadService = null;
			}
			
			if(mContactService != null)
			{
				mContactService = null;
			}
		}
	}
}
