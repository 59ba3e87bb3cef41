/*
 * Captures the current Wi-Fi state in this object's fields: whether the Wi-Fi network is
 * connected, its SSID with quotes removed, and the DHCP gateway address as text from
 * NetUtil.intToIp. refresh updates the fields in place and returns this, so that calls can be
 * chained; toString prints all three fields.
 */
package com.evlevio.smarthome.viewer.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.internal.util.NetUtil;

public class WifiStatus {


    private final String TAG = WifiStatus.class.getSimpleName();
    /**
     * These keep their Java defaults until a refresh succeeds. If either system service is
     * unavailable, refresh leaves the previous values untouched.
     */
    private boolean connected;
    private String ssid;
    private String gateIp;

    public String getGateIp() {
        return gateIp;
    }

    @Override
    public String toString() {
        return "isConnected:" + connected + ",ssid:" + ssid + ",gateIp:" + gateIp;

    }

    public WifiStatus refresh(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (wifiManager != null && connMgr != null) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = networkInfo.isConnected();
            // The gateway comes from the DHCP lease, not from the connection info.
            gateIp = NetUtil.intToIp(wifiManager.getDhcpInfo().gateway);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            ZJLog.i(TAG, "DhcpInfo ipAddress:" + NetUtil.intToIp(wifiManager.getDhcpInfo().ipAddress));
            ZJLog.i(TAG, "WifiInfo ipAddress:" + NetUtil.intToIp(wifiInfo.getIpAddress()));
            ZJLog.i(TAG, "wifiInfo:" + wifiInfo.toString() + ",ssid:" + ssid);

            // fall back to the network's extra info when the SSID is hidden
            if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
                ssid = networkInfo.getExtraInfo();
            }

            // Removes the quotes that wrap the SSID, so "\"Home\"" becomes Home. A null or empty
            // SSID becomes "", so getters never see null after a successful refresh.
            if (!TextUtils.isEmpty(ssid)) {
                ssid = ssid.replace("\"", "");
            } else {
                ssid = "";
            }
        }

        return this;
    }
}
