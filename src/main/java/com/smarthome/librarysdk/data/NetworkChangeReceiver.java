/*
 * Waits for a connection, then restarts the ad fetch and removes itself.
 */
package com.smarthome.librarysdk.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.smarthome.common.util.Logger;

class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("ADDataUtil____registerNetBroadcast onReceive: " + intent.getAction());
        // The filter also carries Wi-Fi actions, but only the connectivity broadcast is acted on.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                Logger.i("ADDataUtil____NetBroadCastReciver  网络状态改变（获取网络），获取广告数据时，并取消网络状态广播监听");
                // fetchAdData now sees a connection and does not register again; the receiver is
                // then unregistered from the application context it was registered on, and the
                // field cleared so a later offline call can register anew.
                AdDataManager.fetchAdData(context);
                if(AdDataManager.receiver!=null){
                    context.getApplicationContext().unregisterReceiver(AdDataManager.receiver);
                    AdDataManager.receiver = null;
                }
            }

        }
    }
}
