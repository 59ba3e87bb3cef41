/*
 * A worker task fetches one ad configuration, stores it through the loader's cache writer and
 * reports it to the listener. doInBackground runs fetchAdData, which uses netService for type 2
 * and mFamilyService for any other type. A caught exception is kept in error, and onPostExecute
 * sends it to onError. Otherwise a non-null result goes to onAdLoaded, and a null result with no
 * error reports nothing.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

class AdFetchTask2 extends BaseServiceTask {
	private Exception error;
	/**
	 * 2 selects netService; every other value selects the family service.
	 */
	final int type;
	private AdDataLoader.AdLoadListener listener;
	final AdDataLoader.AdLoadListener mCallback;
	final AdDataLoader loader;

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAdData((Void[]) params);
	}

	AdFetchTask2(AdDataLoader adLoader, BaseActivity activity, int serviceType, AdDataLoader.AdLoadListener callback, int type) {
		super(activity, serviceType);
		this.loader = adLoader;
		mCallback = callback;
		this.type = type;
		listener = callback;
	}

	protected AdDataBean fetchAdData(Void... params)
	{
		AdDataBean adData = null;
		try {
			if (type == 2) {
				loadNetServiceOf(false);
				adData = netService.getTVAdConfigs();
				// The cache is written before the listener hears anything, even when adData is
				// null.
				loader.writeEcloudAdCache(adData);
			} else {
				loadFamilyService();
				adData = mFamilyService.getTVAdConfigs();
				loader.writeFamilyAdCache(adData);
			}
			

		} catch (Exception e) {
			// adData keeps whatever value it had before the throw, usually null.
			error = e;
			e.printStackTrace();
		}

		return adData;
	}

	protected void deliverResult(AdDataBean result)
	{
		super.onPostExecute(result);
		// A recorded error takes precedence, so onAdLoaded is skipped even if a result exists.
		if (error != null)
		{
			if (listener != null)
				listener.onError(error);
		} else
		if (result != null && listener != null)
			listener.onAdLoaded(result);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((AdDataBean) result);
	}
}
