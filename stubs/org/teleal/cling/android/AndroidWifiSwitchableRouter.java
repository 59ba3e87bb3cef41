// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// The router is switched on and off only; the receiver turns it off when the network goes away
// and back on when it returns.
package org.teleal.cling.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.teleal.cling.transport.SwitchableRouter;

public class AndroidWifiSwitchableRouter implements SwitchableRouter {
    private final AndroidUpnpServiceConfiguration mConfiguration;
    private boolean mEnabled;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                disable();
            } else {
                enable();
            }
        }
    };

    public AndroidWifiSwitchableRouter(AndroidUpnpServiceConfiguration configuration) {
        mConfiguration = configuration;
    }

    public AndroidUpnpServiceConfiguration getConfiguration() {
        return mConfiguration;
    }

    public BroadcastReceiver getBroadcastReceiver() {
        return mReceiver;
    }

    @Override
    public synchronized boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public synchronized boolean enable() {
        boolean changed = !mEnabled;
        mEnabled = true;
        return changed;
    }

    @Override
    public synchronized boolean disable() {
        boolean changed = mEnabled;
        mEnabled = false;
        return changed;
    }

    @Override
    public void shutdown() {
        disable();
    }
}
