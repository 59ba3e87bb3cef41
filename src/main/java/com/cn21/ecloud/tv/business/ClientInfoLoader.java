/*
 * Starts a ClientInfoTask on the activity's work executor and registers it with autoCancel; with a
 * null activity nothing runs and the callback is never called.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.tv.BaseActivity;

public class ClientInfoLoader {

    public interface ClientInfoCallback {
        void onClientInfoLoaded(ClientBean client);
    }

    public static void loadClientInfo(BaseActivity activity, ClientInfoCallback callback) {
        if (activity != null) {
            ClientInfoTask task = new ClientInfoTask(activity, activity, callback);
            activity.autoCancel(task.executeOnExecutor(activity.getWorkExecutor()));
        }
    }
}
