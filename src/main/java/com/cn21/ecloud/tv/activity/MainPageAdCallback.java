/*
 * Passes an ad chosen in the exit ad dialog to the main page's left fragment, which handles the ad
 * click.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.MainPageLeftFragment;
import com.cn21.ecloud.tv.dialog.ExitAdDialog;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

class MainPageAdCallback implements ExitAdDialog.AdCallback {

    final MainPageActivity activity;

    MainPageAdCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdSelected(AdDataBean adBean) {
        // Rebuilds the tag for fragment index 1 to find that fragment in the support fragment
        // manager.
        String switchTag = activity.buildFragmentTag(1);
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(switchTag);
        // Nothing happens if the fragment is not attached, is another fragment type or the ad is
        // null.
        if (fragment != null && fragment instanceof MainPageLeftFragment && adBean != null) {
            ((MainPageLeftFragment) fragment).handleAdClick(adBean);
        }
    }
}
