/*
 * Confirm action that switches the left tab: closes confirmDialog, logs the confirmation, records
 * the current time as the last login date, resets the shared sort order to 1 and posts the
 * switch_layout id to the left tab.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

class MainPageLeftTabSwitchListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageLeftTabSwitchListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        Analytics.trackCustomEvent(activity, "exit_dialog_confirm", null, null);
        // Stores the click time through AppPreferences as the last login date.
        AppPreferences.setLastLoginDate(activity, System.currentTimeMillis());
        PlayerState.sortOrder = 1;
        // The view id R.id.switch_layout is the payload, so left-tab subscribers can tell which
        // action was chosen.
        EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
    }
}
