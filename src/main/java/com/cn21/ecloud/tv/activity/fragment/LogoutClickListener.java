/*
 * On click, logs the user out through the settings fragment, then schedules the app-wide logout 20
 * ms later on the fragment's handler and records an analytics event.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class LogoutClickListener implements View.OnClickListener
{

    final SettingFragment fragment;

    LogoutClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.userLogout();
        // finish the logout shortly afterwards
        fragment.mHandler.postDelayed(new LogoutDelayRunnable(this), 20);

        Analytics.trackCustomEvent(fragment.activity,
                "change_login_account_manual", null, null);
    }

}
