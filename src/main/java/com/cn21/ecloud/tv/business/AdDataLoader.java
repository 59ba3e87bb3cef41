/*
 * Starts background fetches of TV ad configuration, one for type 2 and one for type 1, but only
 * when the network is available. It keeps each result in its own serialized cache file in
 * app-private storage. loadAd stores the activity before calling fetchAd, because fetchAd takes
 * the task context and worker executor from that field. The fetch task writes the cache through
 * writeEcloudAdCache or writeFamilyAdCache. The static read methods load those files back and
 * return null whenever the file is missing or cannot be deserialized. Each file name starts with
 * the last login name, so every user has separate cache files.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.lib.common.AsyncTaskBase;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdDataLoader {
	/**
	 * Set by loadAd and read by fetchAd; it is null until loadAd has run.
	 */
	private BaseActivity activity;
	/**
	 * 加载广告。
	 *
	 * @param callback 加载结果回调。在主线程中回调
	 */
	public void loadAd(BaseActivity activity, final AdLoadListener callback) {
		//开启广告线程去加载广告，2：e cloud广告，1：家庭云广告
		this.activity = activity;
		// Without a network nothing is fetched, and the callback is never invoked.
		if (Analytics.isNetworkAvailable(activity)) {
			// The two fetches run independently, so the callback can receive one result or error
			// per type.
			fetchAd(2, callback);
			fetchAd(1, callback);
		}
	}

	private AsyncTaskBase<Void, Void, AdDataBean> fetchAd(int type, final AdLoadListener callback) {
		// type is passed both as the base task's service type and as the task's own type field,
		// which picks the service to call. The returned task is not stored, so it cannot be
		// cancelled from this class.
		return new AdFetchTask2(this, this.activity, type, callback, type).executeOn(this.activity.getWorkExecutor(), new Void[0]);
	}

	/**
	 * 读取家庭云广告缓存
	 */
	static public AdDataBean readFamilyAdCache() {
		Context ctx = ApplicationEx.app;
		String lastLoginName = AppPreferences.getLastLoginName(ctx);
		
		// Must match the name built in writeFamilyAdCache. For example, login name "u1" gives
		// "u1_fmaily_ad.obj".
		String fileName = lastLoginName + "_fmaily_ad.obj";	
		
		FileInputStream fileInputStream = null;
		ObjectInputStream is = null;
		try {
			fileInputStream = ctx.openFileInput(fileName);
			is = new ObjectInputStream(fileInputStream);
		
		    // A missing file, bad stream data or a failed cast all end in the catch below, so the
		    // method returns null.
		    return (AdDataBean) is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fileInputStream != null) fileInputStream.close();
				if (is != null) is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 读取e cloud广告缓存
	 */
	static public AdDataBean readEcloudAdCache() {
		Context ctx = ApplicationEx.app;
		String lastLoginName = AppPreferences.getLastLoginName(ctx);
		
		// Must match the name built in writeEcloudAdCache, for example "u1_ecloud_ad.obj".
		String fileName = lastLoginName + "_ecloud_ad.obj";	
		FileInputStream fileInputStream = null;
		ObjectInputStream is = null;
		try {
			fileInputStream = ctx.openFileInput(fileName);
			is = new ObjectInputStream(fileInputStream);
	
			return (AdDataBean) is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fileInputStream != null) fileInputStream.close();
				if (is != null) is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	final void writeFamilyAdCache(AdDataBean data) {
		Context ctx = ApplicationEx.app;
		String lastLoginName = AppPreferences.getLastLoginName(ctx);
		
		String fileName = lastLoginName + "_fmaily_ad.obj";	
		FileOutputStream fo = null;
		ObjectOutputStream os = null;
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending, so only the latest
			// config is kept.
			fo = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fo);
			// A null data value is serialized as a null reference, and a later read of this file
			// returns null.
			os.writeObject(data);
			os.flush();
			os.close();
			fo.flush();
			fo.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success as well, so the streams closed above are closed a second time
			// here.
			closeQuietly(os, fo);
		}
	}
	
	final void writeEcloudAdCache(AdDataBean data) {
		Context ctx = ApplicationEx.app;
		String lastLoginName = AppPreferences.getLastLoginName(ctx);
		
		String fileName = lastLoginName + "_ecloud_ad.obj";	
		FileOutputStream fo = null;
		ObjectOutputStream os = null;
		try {
			fo = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fo);
			os.writeObject(data);
			os.flush();
			os.close();
			fo.flush();
			fo.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(os, fo);
		}
	}

	/**
	 * Each close has its own try, so a failure closing the object stream still lets the file
	 * stream be closed.
	 */
	private static void closeQuietly(ObjectOutputStream os, FileOutputStream fo) {
		try {
			if (os != null) os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (fo != null) fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 
	 * 广告加载回调
	 */
	public interface AdLoadListener {
		/**
		 * Invoked only with a non-null ad and only when no exception was recorded.
		 */
		public void onAdLoaded(AdDataBean ad);

		/**
		 * Receives the exception thrown while loading the service or requesting the ad config.
		 */
		public void onError(Exception e);
	}
}
