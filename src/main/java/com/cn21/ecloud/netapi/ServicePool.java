/*
 * Hands out reusable network API objects from one ObjectPool per API kind. Each acquire method
 * takes an object from its pool, or builds a new implementation wired to the shared abort executor
 * when the pool yields null. Reused objects are rebound to the caller's Session2, except the
 * frontend service, which takes no session. Callers should pair each acquire with the matching
 * release so the object can be reused.
 */
package com.cn21.ecloud.netapi;

import com.cn21.common.utils.Logger;
import com.cn21.pool.ObjectPool;
import com.cn21.ecloud.netapi.family.AppStoreTask;
import com.cn21.ecloud.netapi.family.DirectNetApi;
import com.cn21.ecloud.netapi.family.FileDownloader;
import com.cn21.ecloud.netapi.family.FileUploader;
import com.cn21.ecloud.netapi.family.StringService;

import java.util.concurrent.Executor;

public final class ServicePool {
	
	/**
	 * This is the shared instance, but the constructor is also public, and each ServicePool built
	 * with it keeps its own pools.
	 */
	private static final ServicePool INSTANCE = new ServicePool();
	
	public static final ServicePool getInstance() {
		return INSTANCE;
	}
	
	private ObjectPool<FrontendApi> frontendPool;
	private ObjectPool<PlatformApi> platformPool;
	private ObjectPool<FileTransfer> uploadPool;
	private ObjectPool<DownloadApi> downloadPool;
	private ObjectPool<StoreApi> storePool;
	private Executor mAbortExecutor;
		
	public ServicePool() {
		frontendPool = new ObjectPool<FrontendApi>(1);
		platformPool = new ObjectPool<PlatformApi>(1);
		uploadPool = new ObjectPool<FileTransfer>(1);
		downloadPool = new ObjectPool<DownloadApi>(1);
		storePool = new ObjectPool<StoreApi>(1);		
	}
	
	
	/**
	 * Only objects created after this call get the executor, and pooled objects keep the one they
	 * were built with, so set it before the first acquire.
	 */
	public final void setAbortExecutor(Executor abortExecutor){
		mAbortExecutor = abortExecutor;
	}
	
	public final FrontendApi acquireFrontendService() {
		// The cast assumes every object in this pool is a StringService, so release only objects
		// this class handed out.
		StringService frontendService = (StringService) frontendPool.acquire();
		if (frontendService == null) {
			frontendService = new StringService();
			frontendService.setAbortExecutor(mAbortExecutor);
			Logger.d(getClass().getSimpleName(), "Create new FrontendService:" + frontendService.toString());
		} else {
			Logger.d(getClass().getSimpleName(), "Reuse FrontendService:" + frontendService.toString());
			
		}
		return frontendService;
	}
	
	/**
	 * A null argument fails in the log call's toString before it reaches the pool.
	 */
	public final void releaseFrontendService(FrontendApi frontendService) {
		Logger.d(getClass().getSimpleName(), "Release FrontendService:" + frontendService.toString());
		this.frontendPool.release(frontendService);
	}
	
	public final PlatformApi acquirePlatformService(final Session2 callback) {
		DirectNetApi platformService = (DirectNetApi) this.platformPool.acquire();
		
		if (platformService == null) {
			platformService = new DirectNetApi(callback);
			platformService.setAbortExecutor(mAbortExecutor);
			Logger.d(getClass().getSimpleName(), "Create new PlatformService:" + platformService.toString());
		} else {
			Logger.d(getClass().getSimpleName(), "Reuse PlatformService:" + platformService.toString());
			// This rebinds the reused object to the current caller's session, so one object can
			// serve callers with different sessions in turn.
			platformService.resetSession(callback);
		}
		
		return platformService;
	}
	
	public final void releasePlatformService(PlatformApi platformService) {
		Logger.d(getClass().getSimpleName(), "Release PlatformService:" + platformService.toString());
		this.platformPool.release(platformService);
	}

	/**
	 * uploadPool is typed as FileTransfer but holds FileUploader objects, and the cast on acquire
	 * relies on that.
	 */
	public final FileTransfer acquireUploadService(Session2 callback) {
		FileUploader uploadService = (FileUploader)uploadPool.acquire();
		if (uploadService == null) {
			uploadService = new FileUploader(callback);
			uploadService.setAbortExecutor(mAbortExecutor);
			Logger.d(getClass().getSimpleName(), "Create new UploadService:" + uploadService.toString());
		} else {
			Logger.d(getClass().getSimpleName(), "Reuse UploadService:" + uploadService.toString());
			uploadService.resetSession(callback);
		}
		return uploadService;
	}
	
	
	public final void releaseUploadService(FileTransfer uploadService) {
		Logger.d(getClass().getSimpleName(), "Release UploadService:" + uploadService.toString());
		uploadPool.release(uploadService);
	}
	
	
	public final DownloadApi acquireDownloadService(Session2 callback) {
		FileDownloader downloadService = (FileDownloader)downloadPool.acquire();
		if (downloadService == null) {
			downloadService = new FileDownloader(callback);
			downloadService.setAbortExecutor(mAbortExecutor);
			Logger.d(getClass().getSimpleName(), "Create new DownloadService:" + downloadService.toString());
		} else {
			Logger.d(getClass().getSimpleName(), "Reuse DownloadService:" + downloadService.toString());
			// The download service rebinds through updateAuthInfo, while the other kinds use
			// resetSession.
			downloadService.updateAuthInfo(callback);
		}
		
		return downloadService;
	}
	
	
	public final void releaseDownloadService(DownloadApi downloadService) {
		Logger.d(getClass().getSimpleName(), "Release DownloadService:" + downloadService.toString());
		this.downloadPool.release(downloadService);
	}
	

	public final StoreApi acquireStoreService(final Session2 callback) {
		AppStoreTask storeService = (AppStoreTask)storePool.acquire();
		if (storeService == null) {
			storeService = new AppStoreTask(callback);
			storeService.setAbortExecutor(mAbortExecutor);
			Logger.d(getClass().getSimpleName(), "Create new StoreService:" + storeService.toString());
		} else {
			Logger.d(getClass().getSimpleName(), "Reuse StoreService:" + storeService.toString());
			storeService.resetSession(callback);
		}
		return storeService;
	}
	

	public final void releaseStoreService(StoreApi storeService) {
		Logger.d(getClass().getSimpleName(), "Release StoreService:" + storeService.toString());
		this.storePool.release(storeService);
	}
}
