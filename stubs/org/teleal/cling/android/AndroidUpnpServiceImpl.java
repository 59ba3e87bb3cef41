// Stand-in for Cling 1.0 (org.teleal.cling), the UPnP stack no registry here serves: a plain
// stand-in, not a rebuild (no network discovery, SOAP or eventing); a control point calls the
// services directly.
// The Android service that owns the UPnP service: its registry of local devices and its router.
package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import org.teleal.cling.UpnpService;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Router;

public class AndroidUpnpServiceImpl extends Service {
    protected UpnpService upnpService;
    protected final Binder binder = new LocalBinder();

    /** What a client bound to this service gets. */
    public class LocalBinder extends Binder {
        public UpnpService get() {
            return upnpService;
        }

        public Registry getRegistry() {
            return upnpService.getRegistry();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        AndroidUpnpServiceConfiguration configuration = createConfiguration(wifiManager);
        final AndroidWifiSwitchableRouter router = new AndroidWifiSwitchableRouter(configuration);
        final Registry registry = new Registry();
        upnpService = new UpnpService() {
            @Override
            public Router getRouter() {
                return router;
            }

            @Override
            public Registry getRegistry() {
                return registry;
            }

            @Override
            public void shutdown() {
                registry.removeAllLocalDevices();
                router.shutdown();
            }
        };
        if (isListeningForConnectivityChanges()) {
            registerReceiver(router.getBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager);
    }

    protected boolean isListeningForConnectivityChanges() {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (isListeningForConnectivityChanges()) {
            unregisterReceiver(((AndroidWifiSwitchableRouter) upnpService.getRouter()).getBroadcastReceiver());
        }
        upnpService.shutdown();
        super.onDestroy();
    }
}
