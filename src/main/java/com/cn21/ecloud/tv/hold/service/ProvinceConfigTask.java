/*
 * Fetches the platform's default configuration and picks the province entry for this app's
 * channel. It applies that entry's store flag and default-player choice to AppPreferences, then
 * stops the owning Sc01 service. fetchProvinceConfig produces the entry and records any exception
 * in the exception field. applyProvinceConfig reads both, so it must run after the fetch on the
 * same task instance. The service is stopped only after a successful apply.
 */
package com.cn21.ecloud.tv.hold.service;

import android.os.Build;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskController;
import com.cn21.ecloud.analysis.bean.DefaultConfigData;
import com.cn21.ecloud.analysis.bean.Devices;
import com.cn21.ecloud.analysis.bean.ProvinceDataBean;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.tv.cache.AppPreferences;

import java.util.Iterator;

class ProvinceConfigTask
  extends HighPriorityTask {
    /**
     * Set only by fetchProvinceConfig's catch block; a non-null value makes applyProvinceConfig
     * skip every preference change.
     */
    private Exception exception;
    final Sc01 service;
    
    ProvinceConfigTask(Sc01   sc ,TaskController controller){
        super(controller);
        this.service=sc;
    }
    
    
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    /**
     * Returns the first province entry whose channelId equals AppConfig.channelId. With no match,
     * or after an exception, the store flag is reset to false before null is returned. A null
     * platform service or a null config returns early and leaves the flag untouched.
     */
    protected ProvinceDataBean fetchProvinceConfig(Void... params) {
        try {
            PlatformApi platformApi = ServicePool.getInstance().acquirePlatformService((Session2) null);
            if (platformApi == null) {
                return null;
            } else {
                DefaultConfigData configData = platformApi.getDefaultConfig();
                if (configData == null) {
                    return null;
                } else {
                    // A null province list throws here and is handled by the catch like any other
                    // failure.
                    Iterator iterator = configData.province.iterator();
    
                    while (iterator.hasNext()) {
                        ProvinceDataBean bean = (ProvinceDataBean) iterator.next();
                        if (AppConfig.channelId.equals(bean.channelId)) {
                            return bean;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.exception = e;
        }
    
        AppPreferences.setStore(ApplicationEx.app, false);
        return null;
    }
    
    protected void applyProvinceConfig(ProvinceDataBean bean) {
        // Applies nothing unless an entry arrived, no exception was recorded and Build.MODEL is
        // non-empty, since the device matching below needs a model name.
        if (bean != null && this.exception == null && !TextUtils.isEmpty(Build.MODEL)) {
            // A failure while writing the store flag is swallowed so the player selection still
            // runs.
            try {
                Logger.d("Esc01", "initConfigData TVConfig.showStore:" + bean.showStore);
                AppPreferences.setStore(ApplicationEx.app, bean.showStore);
            } catch (Throwable e) {
            }
    
            // Matches by substring, ignoring case, so MODEL "ABC-X1" matches deviceType "x1". The
            // first match selects the system player and ends the scan.
            if (bean.sys != null && bean.sys.size() > 0) {
                Iterator sysIterator = bean.sys.iterator();
    
                while (sysIterator.hasNext()) {
                    Devices device = (Devices) sysIterator.next();
                    if (!TextUtils.isEmpty(device.deviceType)) {
                        Logger.d("Esc01", "initDefaultPlayer android.os.Build.MODEL:" + Build.MODEL);
                        Logger.d("Esc01", "initDefaultPlayer device.deviceType:" + device.deviceType);
                        if (Build.MODEL.toUpperCase().contains(device.deviceType.toUpperCase())) {
                            Logger.d("Esc01", "initDefaultPlayer : system player");
                            AppPreferences.setDefaultIJKPlayer(ApplicationEx.app, false);
                            break;
                        }
                    }
                }
            }
    
            // Runs after the system list, so a model that matches entries in both lists ends up
            // with the IJK player.
            if (bean.ijks != null && bean.ijks.size() > 0) {
                Iterator ijkIterator = bean.ijks.iterator();
    
                while (ijkIterator.hasNext()) {
                    Devices device = (Devices) ijkIterator.next();
                    if (!TextUtils.isEmpty(device.deviceType)) {
                        Logger.d("Esc01", "initDefaultPlayer android.os.Build.MODEL:" + Build.MODEL);
                        Logger.d("Esc01", "initDefaultPlayer device.deviceType:" + device.deviceType);
                        if (Build.MODEL.toUpperCase().contains(device.deviceType.toUpperCase())) {
                            Logger.d("Esc01", "initDefaultPlayer : ijk player");
                            AppPreferences.setDefaultIJKPlayer(ApplicationEx.app, true);
                            break;
                        }
                    }
                }
            }
    
            Logger.d("Esc01", "initConfigData");
            // Reached only on the success path; failures leave the service running.
            this.service.stopSelf();
        } else if (this.exception != null) {
            // Only logs; with a null entry and no recorded exception, nothing happens at all.
            Logger.d("Esc01", "initDefaultPlayer Exception:" + (this.exception == null ? "exception == null" : this.exception.getMessage()));
        }
    
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchProvinceConfig((Void[]) params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        this.applyProvinceConfig((ProvinceDataBean) result);
    }
}
