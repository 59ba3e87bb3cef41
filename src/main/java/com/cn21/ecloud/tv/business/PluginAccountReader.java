/*
 * Reads an account value from a service bound by intent. queryAccount binds the service on first
 * use, waits, then calls ge with a fixed JSON request and takes the ACCOUNT field from the JSON
 * reply. The binder lives in the static pluginService field, which PluginServiceConnection sets on
 * connect and clears on disconnect.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.cn21.common.util.Logger;
import com.ott.plugin.service.IMyService;

import org.json.JSONObject;

/**
 * 账号读取类
 */
public class PluginAccountReader {
    static String TAG = "getBusinessProcess";
    static IMyService pluginService = null;
    private static ServiceConnection pluginConnection = new PluginServiceConnection();

    /**
     * 读取账号
     */
    public static String queryAccount(Context context) {
        String account = null;
        try {
            if (pluginService == null) {
                Intent intent = new Intent(IMyService.class.getName());
                intent.setPackage("com.ott.plugin");
                context.bindService(intent, pluginConnection, Context.BIND_AUTO_CREATE);
                // 等待服务绑定完成
                Thread.sleep(2000);
            }
            if (pluginService != null) {
                String json = pluginService.ge("{\"SPID\":\"990048\", \"SN\":\"\", \"STBID\":\"\"}");
                Logger.d(TAG, "authentication : " + json);
                if (json != null) {
                    // optString with a null fallback gives null when ACCOUNT is absent; bind, call
                    // and parse failures also return null.
                    account = new JSONObject(json).optString("ACCOUNT", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }
}
