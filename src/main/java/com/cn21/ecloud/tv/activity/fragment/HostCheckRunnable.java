package com.cn21.ecloud.tv.activity.fragment;

class HostCheckRunnable implements Runnable {
    final NetWorkPingTracertFragment fragment;

    HostCheckRunnable(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    // Moves on to the next host after the current one has been inspected
    @Override
    public void run() {
        // Hosts run in the order mHost, telecomHost, unicomHost, and the chain stops at
        // unicomHost. currentHost must not be null.
        if (fragment.currentHost.equals(fragment.mHost)) {
            fragment.inspectTelecomHost();
        } else if (fragment.currentHost.equals(fragment.telecomHost)) {
            fragment.inspectUnicomHost();
        } else if (fragment.currentHost.equals(fragment.unicomHost)) {
        }
    }
}
