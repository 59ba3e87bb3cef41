/*
 * A click refreshes the activity's fragment through refreshFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtCityTabRefreshClick implements View.OnClickListener {
    YtCityTabRefreshClick(YtCityTabActivity activity) {
        this.activity = activity;
    }

    final YtCityTabActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshFragment();
    }
}
