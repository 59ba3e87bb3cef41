/*
 * A click refreshes the cover fragment through the activity's refreshCoverFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtPersonTabRefreshClick implements View.OnClickListener {
    YtPersonTabRefreshClick(YtPersonTabActivity activity) {
        this.activity = activity;
    }

    final YtPersonTabActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshCoverFragment();
    }
}
