/*
 * Fetches the download URL of one file by id, from the family service or the net service depending
 * on serviceType. The URL is passed through ProxyHelper.redirectUrl and the outcome goes to an
 * optional callback. Any exception during the fetch is stored and turns delivery into onError;
 * cancellation reports a CancellationException.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskController;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class DownloadUrlTask extends BaseServiceTask {
	private long fileId;
	private CallBack<String> mCallBack;
	private Exception exception;
	
	public DownloadUrlTask(TaskController client, long fileId, CallBack<String> callBack) {
		super(client, ScaleModeHelper.getDisplayMode());
		this.fileId = fileId;
		this.mCallBack = callBack;
	}
	
	@Override
	protected void onPreExecute() {
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadUrl((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}
	
	protected String downloadUrl(Void... params) {
		String downloadUrl = null;
		try {
			// service type 1 fetches the url through the family service
			if (serviceType == 1) {
				loadFamilyService();
				downloadUrl = mFamilyService.getFileDownloadUrl(FamilyManager.getInstance().getCurrentFamilyId(), fileId, null);
			} else {
				loadNetService();
				downloadUrl = netService.getFileDownloadUrl(fileId);
			}
			// Runs only when the fetch succeeded; if it throws, the unredirected URL is returned,
			// but the stored exception still makes delivery an error.
			downloadUrl = ProxyHelper.redirectUrl(downloadUrl, false, 1);
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
		}
		return downloadUrl;
	}
	
	protected void deliverResult(String result) {
		// The stored exception decides the outcome, so a null URL without an exception is passed
		// to onPostExecute as null.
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
	
	@Override
	protected void onCancelled() {
		if (mCallBack != null) {
			mCallBack.onError(new CancellationException("取消操作"));
		}
	}
}
