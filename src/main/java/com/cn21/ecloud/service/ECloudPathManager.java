package com.cn21.ecloud.service;

import com.cn21.ecloud.base.StoragePathManager;

import java.io.File;

/**
 * The folders of the older screens, as StoragePathManager lays them out; each ends with a
 * separator.
 */
public final class ECloudPathManager {
	private static final ECloudPathManager INSTANCE = new ECloudPathManager();

	public static ECloudPathManager get() {
		return INSTANCE;
	}

	private ECloudPathManager() {
	}

	private static String dir(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	public String getImgCachePath() {
		return dir(StoragePathManager.getInstance().getImagesCachePath());
	}

	public String getFinishedPath() {
		return dir(StoragePathManager.getInstance().getDownloadFinishedPath());
	}

	public String getUnfinishedPath() {
		return dir(StoragePathManager.getInstance().getDownloadUnfinishedPath());
	}

	public String getCollectedPath() {
		return dir(StoragePathManager.getInstance().getCollectPath());
	}

	public String getContactsCachePath() {
		return dir(StoragePathManager.getInstance().getContactsPath());
	}

	/** Whether the folders lie in the app's internal storage rather than on external storage. */
	public boolean isUseInternalStore() {
		return StoragePathManager.getInstance().getRootPath()
				.startsWith(com.cn21.ecloud.base.ApplicationEx.app.getFilesDir().getParent());
	}
}
