/*
 * A click refreshes the activity's fragment through refreshFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtCityListRefreshClick implements View.OnClickListener {
    YtCityListRefreshClick(YtCityListActivity activity) {
        this.activity = activity;
    }

    final YtCityListActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshFragment();
    }
}
