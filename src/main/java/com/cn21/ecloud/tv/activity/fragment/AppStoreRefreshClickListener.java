/*
 * Forwards each click on the attached view to the owning app store fragment's refresh, doing
 * nothing else itself.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class AppStoreRefreshClickListener implements View.OnClickListener {

    final AppStoreFragment appStoreFragment;

    AppStoreRefreshClickListener(final AppStoreFragment appStoreFragment){
        this.appStoreFragment = appStoreFragment;
    }

    @Override
    public void onClick(View v) {
        appStoreFragment.refresh();
    }
}
