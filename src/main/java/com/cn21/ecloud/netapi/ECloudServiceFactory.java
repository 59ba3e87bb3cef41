/*
 * Hands out the older stack's service agents from one shared factory. Each create call builds a
 * new agent that keeps the given session, and nothing is pooled. Each release call only aborts the
 * agent.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.impl.DownloadServiceAgent;
import com.cn21.ecloud.netapi.impl.FrontendServiceAgent;
import com.cn21.ecloud.netapi.impl.PlatformServiceAgent;
import com.cn21.ecloud.netapi.impl.UploadServiceAgent;

/**
 * Creates the service agents of the older personal-cloud stack. A released service is aborted.
 */
public final class ECloudServiceFactory {
	/**
	 * Created eagerly when the class loads, so get() needs no locking.
	 */
	private static final ECloudServiceFactory INSTANCE = new ECloudServiceFactory();

	public static ECloudServiceFactory get() {
		return INSTANCE;
	}

	public PlatformService createPlatformService(Session session) {
		return new PlatformServiceAgent(session);
	}

	public UploadService createUploadService(Session session) {
		return new UploadServiceAgent(session);
	}

	public DownloadService createDownloadService(Session session) {
		return new DownloadServiceAgent(session);
	}

	/**
	 * This method and createService build the same kind of agent, a new one on each call.
	 */
	public FrontendService createSessionService() {
		return new FrontendServiceAgent();
	}

	public ECloudService createService() {
		return new FrontendServiceAgent();
	}

	public void releasePlatformService(PlatformService service) {
		service.abortService();
	}

	public void releaseUploadService(UploadService service) {
		service.abortService();
	}

	/**
	 * Download agents call reset() at the start of every download, which clears the abort, so a
	 * released agent can still be used again.
	 */
	public void releaseDownloadService(DownloadService service) {
		service.abortService();
	}
}
