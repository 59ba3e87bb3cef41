/*
 * Fetches exit-ad data in the background, writes it as a serialized object to a per-account file
 * in the app's private storage, and reads that file back. loadAds keeps the activity, clears the
 * exit-ad preference and starts an AdFetchTask, which calls cacheAd on a worker thread. cacheAd
 * sets the preference back to true when a province entry matches the app's channel and has a
 * non-empty cover URL. readCachedAd is static and builds the same file name, so it returns what
 * was last cached for the last login name, or null when reading fails.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.ProvinceAdDataBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 退出广告数据的获取与缓存
 */
public class AdManager {

    /**
     * Set by loadAds and used by the fetch task and by cacheAd, so loadAds must run before either.
     */
    private BaseActivity activity;

    public void loadAds(BaseActivity baseActivity) {
        activity = baseActivity;
        // Without a network the preference keeps its old value and no fetch starts.
        if (Analytics.isNetworkAvailable(baseActivity)) {
            // The flag is reset before fetching so it ends up true only if the new data has a
            // matching entry; a failed fetch leaves it false.
            AppPreferences.setHasExitAd(activity, false);
            fetchAdsInBackground();
        }
    }

    private AsyncTaskBase<Void,Void,Void> fetchAdsInBackground() {
        AdFetchTask task = new AdFetchTask(this, activity, 2);
        return task.executeOnExecutor(activity.getWorkExecutor());
    }

    final void cacheAd(AdDataBean adDataBean) {
        for (ProvinceAdDataBean data : adDataBean.province) {
            if (AppConfig.channelId.equals(data.channelId)
                    && (data.coverUrl != null && !"".equals(data.coverUrl))) {
                AppPreferences.setHasExitAd(activity, true);
            }
        }

        // The file name depends on the last login name, so each account has its own cache file,
        // and readCachedAd must build the name the same way.
        String file = AppPreferences.getLastLoginName(ApplicationEx.app) + "_fmaily_exit.obj";
        Context context = ApplicationEx.app;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            fileOutputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
            outputStream = new ObjectOutputStream(fileOutputStream);
            outputStream.writeObject(adDataBean);
            outputStream.flush();
            outputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();

                if (fileOutputStream != null)
                    fileOutputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static AdDataBean readCachedAd(){
        String file = AppPreferences.getLastLoginName(ApplicationEx.app) + "_fmaily_exit.obj";
        Context app = ApplicationEx.app;
        FileInputStream in = null;
        ObjectInputStream objin = null;
        AdDataBean config = null;
        try {
            in = app.openFileInput(file);
            objin = new ObjectInputStream(in);
            config = (AdDataBean) objin.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();

                if (objin != null)
                    objin.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return config;
    }
}
