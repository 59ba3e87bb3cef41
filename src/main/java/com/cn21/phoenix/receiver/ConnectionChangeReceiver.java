/*
 * On a connectivity broadcast, reads the active network and calls onNetConnected when it is
 * connected, otherwise onNetDisconnected; subclasses supply both handlers.
 */
package com.cn21.phoenix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity receiver that splits CONNECTIVITY_CHANGE into connected and disconnected calls.
 */
public abstract class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so a filter wider than CONNECTIVITY_ACTION does no harm.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, info stays null and goes to
        // onNetDisconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            onNetConnected(info);
        } else {
            onNetDisconnected(info);
        }
    }

    protected abstract void onNetConnected(NetworkInfo info);

    /**
     * info may be null here, or a network that exists but is not connected.
     */
    protected abstract void onNetDisconnected(NetworkInfo info);
}
