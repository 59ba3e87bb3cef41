/*
 * Gathers a snapshot of device details on a background thread and shows it on the text activity.
 * doInBackground delegates to loadDeviceInfo, which builds a ClientBean and fills in its memory,
 * screen, storage, CPU, DNS, network, channel, family and account fields. onPostExecute then
 * passes the bean to showDeviceInfo on the main thread. That method shows the route view and
 * appends the bean's text and the device IP to the intent's msg extra.
 */
package com.cn21.yj.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.util.DeviceInfo2;
import com.cn21.yj.model.ClientBean;

class ShowTxtDeviceInfoTask extends AsyncTask<Void, Integer, ClientBean> {
    protected ClientBean loadDeviceInfo(Void... params) {
        ClientBean clientBean = DeviceInfo2.buildClientBean(ApplicationEx.app);
        // If any getter throws, the stack trace is printed and the bean is still returned. Fields
        // set before the failure keep their values, and later fields keep whatever buildClientBean
        // gave them.
        try {
            clientBean.freeMemory = Analytics.getAvailableMemory(this.activity);
            clientBean.totalMemory = Analytics.getTotalMemory();
            clientBean.resolution = "" + AppConfig.screenWidth + " x " + AppConfig.screenHeight;
            clientBean.dpi = AppConfig.densityDpi;
            clientBean.freeSdcardMemory = Analytics.getExternalAvailableBytes();
            clientBean.totalSdcardMemory = Analytics.getExternalTotalBytes();
            clientBean.cpu = Analytics.getCpuInfo();
            clientBean.dns = Analytics.getDnsServer();
            clientBean.netWorkType = Analytics.getActiveNetworkType(this.activity);
            clientBean.channel = AppConfig.channelId;
            clientBean.familyName = FamilyManager.getInstance().getCurrentFamilyRemarkName();
            clientBean.userAccount = AppPreferences.getLastLoginName(this.activity);
            return clientBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientBean;
    }

    protected void showDeviceInfo(ClientBean clientBean) {
        this.activity.routeView.setVisibility(View.VISIBLE);
        String initMsg = this.activity.getIntent().getStringExtra("msg");
        // When the msg extra is missing, the text starts from an empty string, so the appended
        // sections still appear.
        if (initMsg == null) initMsg = "";
        initMsg += "\n\n设备信息 ：" + clientBean.toString();
        initMsg += "\n\n设备IP : " + ShowTxtActivity.getIpAddress();
        ((TextView) this.activity.findViewById(R.id.txt_msg)).setText(initMsg);
    }

    @Override
    protected ClientBean doInBackground(Void... params) {
        return loadDeviceInfo(params);
    }

    @Override
    protected void onPostExecute(ClientBean clientBean) {
        showDeviceInfo(clientBean);
    }

    final ShowTxtActivity activity;
    ShowTxtDeviceInfoTask(ShowTxtActivity activity) {
        this.activity = activity;
    }
}
