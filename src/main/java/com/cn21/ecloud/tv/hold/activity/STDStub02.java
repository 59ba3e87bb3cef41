/*
 * Hosts one diagnostic fragment chosen by intent extras. It shows the ping/tracert fragment when
 * NET_WORK_PING_TRACERT is true, otherwise the APK info fragment when INSTALL_APK_INFO is true,
 * and otherwise the network API test fragment.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.APKInfoFragment;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.NetWorkAPITestFragment;
import com.cn21.ecloud.tv.activity.fragment.NetWorkPingTracertFragment;

public class STDStub02 extends BaseActivity {
    private boolean showPingTracert = false;
    private boolean showApkInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_bandwidth_activity);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        // Both flags default to false, so a missing intent or missing extras lead to the API test
        // fragment; ping/tracert wins when both flags are true.
        if (intent != null) {
            showPingTracert = intent.getBooleanExtra("NET_WORK_PING_TRACERT", false);
            showApkInfo = intent.getBooleanExtra("INSTALL_APK_INFO", false);
        }
        if (showPingTracert) {
            // Each branch reuses a fragment already registered under its tag, such as one the
            // fragment manager restored after recreation, adds a new one only when none exists,
            // and then shows it.
            BaseFragment netWorkPingTracertFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("NET_WORK_PING_TRACERT");
            if (netWorkPingTracertFragment == null) {
                netWorkPingTracertFragment = new NetWorkPingTracertFragment();
                ft.add(R.id.layout_binding_bd_container, netWorkPingTracertFragment, "NET_WORK_PING_TRACERT");
            }
            ft.show(netWorkPingTracertFragment);
            // Committed allowing state loss, so the commit does not throw if state was already
            // saved.
            ft.commitAllowingStateLoss();
        } else if (showApkInfo) {
            BaseFragment apkInfoFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("INSTALL_APK_INFO");
            if (apkInfoFragment == null) {
                apkInfoFragment = new APKInfoFragment();
                ft.add(R.id.layout_binding_bd_container, apkInfoFragment, "INSTALL_APK_INFO");
            }
            ft.show(apkInfoFragment);
            ft.commitAllowingStateLoss();
        } else {
            BaseFragment netWorkAPITestFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("NET_WORK_API_TEST");
            if (netWorkAPITestFragment == null) {
                netWorkAPITestFragment = new NetWorkAPITestFragment();
                ft.add(R.id.layout_binding_bd_container, netWorkAPITestFragment, "NET_WORK_API_TEST");
            }
            ft.show(netWorkAPITestFragment);
            ft.commitAllowingStateLoss();
        }


    }
}
