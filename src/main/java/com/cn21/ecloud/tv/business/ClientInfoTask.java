/*
 * Gathers device and account details into a ClientBean on a worker thread and passes the bean to a
 * ClientInfoCallback. The bean comes from PhoneUtils.getInfo and is then filled with memory,
 * storage, screen, CPU, DNS, network, channel, family and account values. The callback is skipped
 * if the activity is finishing or the callback is null.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.utils.PhoneUtils;

final class ClientInfoTask extends NormalPriorityTask {
    final BaseActivity activity;
    final ClientInfoLoader.ClientInfoCallback callback;

    /**
     * The activity given second is kept for the memory and network queries and for the finishing
     * check.
     */
    ClientInfoTask(BaseActivity baseActivity, BaseActivity activity, ClientInfoLoader.ClientInfoCallback callback) {
        super(baseActivity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        return collectClientInfo((Void[]) objs);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverClientInfo((ClientBean) o);
    }

    protected ClientBean collectClientInfo(Void... voids) {
        ClientBean client = PhoneUtils.getInfo(ApplicationEx.app);
        // The fields are set in order inside one try, so if any query throws, the fields after it
        // are left as they were and the partly filled bean is still returned.
        try {
            long mem = Analytics.getAvailableMemory(activity);
            long maxMem = Analytics.getTotalMemory();
            client.freeMemory = mem;
            client.totalMemory = maxMem;
            // For a width of 1920 and a height of 1080 this gives "1920 x 1080".
            client.resolution = AppConfig.screenWidth+" x "+AppConfig.screenHeight;
            client.dpi = AppConfig.densityDpi;
            client.freeSdcardMemory = Analytics.getExternalAvailableBytes();
            client.totalSdcardMemory = Analytics.getExternalTotalBytes();
            client.cpu = Analytics.getCpuInfo();
            client.dns = Analytics.getDnsServer();
            client.netWorkType = Analytics.getActiveNetworkType(activity);
            client.channel = AppConfig.channelId;
            client.familyName = FamilyManager.getInstance().getCurrentFamilyRemarkName();
            client.userAccount = AppPreferences.getLastLoginName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return client;
    }

    protected void deliverClientInfo(ClientBean client) {
        if (!activity.isFinishing() && callback != null) {
            callback.onClientInfoLoaded(client);
        }
    }
}
