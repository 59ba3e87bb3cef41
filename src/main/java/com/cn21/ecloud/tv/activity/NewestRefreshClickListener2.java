/*
 * Manual refresh: closes the menu, reloads the first page of the newest list through the activity,
 * then records a refresh_newest_list_manual analytics event.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class NewestRefreshClickListener2 implements View.OnClickListener {
    final NewestActivity newestActivity;

    NewestRefreshClickListener2(NewestActivity newestActivity) {
        this.newestActivity = newestActivity;
    }

    @Override
    public void onClick(View v) {
        newestActivity.dismissMenu();
        newestActivity.loadFirstPage();
        Analytics.trackCustomEvent(newestActivity, "refresh_newest_list_manual", null, null);
    }
}
