/*
 * Resolves a playable URL for a file while a cancellable loading dialog is shown. fetchPlayUrl
 * either takes the file name as is, or asks the family service (serviceType 1) or the cloud and
 * store services, with playMode choosing the call, then passes the result through
 * ProxyHelper.redirectUrl. Any exception is stored in error. deliverResult dismisses the dialog
 * and reports onFailure or onSuccess, and cancelling the dialog goes through the owning
 * FileUrlFetcher.
 */
package com.cn21.ecloud.tv.business;

import android.os.Build;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoPlayTrack;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.FileUtils;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;

class VideoPlayUrlTask extends BaseServiceTask<Void, Object, String> {

	final FileUrlFetcher owner;
	final File file;
	final int playMode;
	final FileUrlFetcher.UrlCallback callback;
	private LoadingDialog loadingDialog;

	/**
	 * Set on the worker thread by fetchPlayUrl and read in deliverResult; when it is set, any URL
	 * passed along is ignored.
	 */
	private Exception error;

	VideoPlayUrlTask(FileUrlFetcher owner, BaseActivity activity, int serviceType, com.cn21.ecloud.analysis.bean.File file, int playMode, FileUrlFetcher.UrlCallback callback) {
		super(activity, serviceType);
		this.owner = owner;
		this.file = file;
		this.playMode = playMode;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchPlayUrl();
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = new LoadingDialog(owner.activity);
		loadingDialog.setMessage("正在获取播放地址");
		loadingDialog.setOnCancelListener(new PlayUrlCancelListener(this));
		loadingDialog.show();
	}

	@Override
	public void cancel() {
		super.cancel();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the field keeps deliverResult from dismissing the same dialog again.
			loadingDialog = null;
		}
	}

	protected String fetchPlayUrl() {
		String url = null;

		try {
			// When this holds, the name itself is the URL, and neither a service call nor the
			// proxy redirect happens.
			if (FileUtils.isFile(file.name)) {
				url = file.name;
			} else {
				// 1 为家庭云服务
				if (serviceType == 1) {
					url = fetchUrlFromFamily(file, playMode);
				} else {
					url = fetchUrlFromCloud(file.id);
				}
				url = ProxyHelper.redirectUrl(url, false, 1);
			}

		} catch (Exception ex) {
			error = ex;
			Logger.logException("获取视频播放地址", ex);
			ex.printStackTrace();
		}

		return url;
	}

	private String fetchUrlFromFamily(com.cn21.ecloud.analysis.bean.File file, int playMode) throws Exception {
		String url = null;
		long fileId = file.id;

		PlayUrlResult result = null;
		loadFamilyService();

		long familyId = FamilyManager.getInstance().getCurrentFamily().id;
		// Modes 1 and 2 differ only in the third getVideoPlayUrl argument, 4 versus 2. The fourth
		// argument is 1 from API level 14 up and 0 below it. Any mode other than 1 to 4 leaves url
		// null.
		if (playMode == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				result = mFamilyService.getVideoPlayUrl(familyId, fileId, 4L, 1L);
			} else {
				result = mFamilyService.getVideoPlayUrl(familyId, fileId, 4L, 0L);
			}
			url = (result != null) ? result.url : null;
		} else if (playMode == 2) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				result = mFamilyService.getVideoPlayUrl(familyId, fileId, 2L, 1L);
			} else {
				result = mFamilyService.getVideoPlayUrl(familyId, fileId, 2L, 0L);
			}
			url = (result != null) ? result.url : null;
		} else if (playMode == 3) {
			url = mFamilyService.vlcVideoUrl(familyId, fileId, null).mVideoPlayUrl;
			Logger.d("getVideoUrl", "get PLAY_MODE_OF_SD url:" + (url == null ? "null" : url));
		} else if (playMode == 4) {
			url = mFamilyService.getFileDownloadUrl(familyId, fileId, null);
			Logger.d("getVideoUrl", "get PLAY_MODE_OF_FD url:" + (url == null ? "null" : url));
		}

		//如果这是一个https的url问题需要转换成http
		if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
			// Replaces only the leading "https" with "http" and keeps the rest of the string. The
			// check is case-sensitive, so an upper-case scheme passes through unchanged.
			url = "http" + url.substring("https".length());
		}

		return url;
	}

	private String fetchUrlFromCloud(long fileId) throws Exception {
		String url = null;
		// Only modes 3, 4 and 5 are handled here, and each branch loads just the service it needs;
		// modes 1 and 2 return null.
		if (playMode == 3) {
			loadNetService();
			com.cn21.ecloud.analysis.bean.PlayUrlResult result = netService.getPlayUrl(fileId);
			url = (result != null) ? result.url : null;
			Logger.d("getVideoUrl", "get PLAY_MODE_OF_SD url:" + (url == null ? "null" : url));
		} else if (playMode == 4) {
			loadNetService();
			url = netService.getFileDownloadUrl(fileId);
			Logger.d("getVideoUrl", "get PLAY_MODE_OF_FD url:" + (url == null ? "null" : url));
		} else if (playMode == 5) {
			loadStoreService();
			AppStoreVideoPlayTrack result = storeService.getAppStoreVideoPlayTrack(file.id, Long.valueOf(file.userId));
			url = (result != null) ? result.playUrl : null;
			Logger.d("getVideoUrl", "get PLAY_MODE_OF_SVD url:" + (url == null ? "null" : url));
		}
		//如果这是一个https的url问题需要转换成http
		if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
			url = "http" + url.substring("https".length());
		}
		return url;
	}

	protected void deliverResult(String url) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// The dialog is closed before this check, so it does not outlive a finishing activity.
		if (owner.activity.isFinishing()) return;

		if (callback == null) return;

		if (error != null) {
			callback.onFailure(error);
		} else {
			// url can be null here with no error recorded, for example when no branch matched
			// playMode.
			callback.onSuccess(url);
		}
	}
}
