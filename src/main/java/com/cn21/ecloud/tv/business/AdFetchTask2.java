package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

/**
 * Fetches one ad type, caches it, and reports to the listener in onPostExecute.
 */
class AdFetchTask2 extends BaseServiceTask {
	private Exception e;
	final int type;
	private AdDataLoader.AdLoadListener l;
	final AdDataLoader.AdLoadListener mCallback;
	final AdDataLoader loader;

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchAdData((Void[]) params);
	}

	AdFetchTask2(AdDataLoader adLoader, BaseActivity ba, int _type, AdDataLoader.AdLoadListener callback, int type) {
		super(ba, _type);
		this.loader = adLoader;
		mCallback = callback;
		this.type = type;
		l = callback;
	}

	protected AdDataBean fetchAdData(Void... params)
	{
		AdDataBean a = null;
		try {
			// Type 2 uses the net service; any other type uses the family service.
			if (type == 2) {
				loadNetServiceOf(false);
				a = netService.getTVAdConfigs();
				// A null response is cached too, so a later cache read then returns null.
				loader.writeEcloudAdCache(a);
			} else {
				loadFamilyService();
				a = mFamilyService.getTVAdConfigs();
				loader.writeFamilyAdCache(a);
			}
			

		} catch (Exception ex) {
			e = ex;
			e.printStackTrace();
		}

		return a;
	}

	protected void deliverResult(AdDataBean result)
	{
		super.onPostExecute(result);
		// An error takes precedence over a result. A null result with no error reports nothing.
		if (e != null)
		{
			if (l != null)
				l.onError(e);
		} else
		if (result != null && l != null)
			l.onAdLoaded(result);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((AdDataBean) result);
	}
}
