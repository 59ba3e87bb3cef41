package com.cn21.ecloud.tv.activity.fragment;

class HostCheckRunnable implements Runnable {
    final NetWorkPingTracertFragment fragment;

    HostCheckRunnable(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    // Moves on to the next host after the current one has been inspected
    @Override
    public void run() {
        // Hosts run in the order mHost, firstUploadHost, secondUploadHost, and the chain stops at
        // secondUploadHost. currentHost must not be null.
        if (fragment.currentHost.equals(fragment.mHost)) {
            fragment.inspectFirstUploadHost();
        } else if (fragment.currentHost.equals(fragment.firstUploadHost)) {
            fragment.inspectSecondUploadHost();
        } else if (fragment.currentHost.equals(fragment.secondUploadHost)) {
        }
    }
}
