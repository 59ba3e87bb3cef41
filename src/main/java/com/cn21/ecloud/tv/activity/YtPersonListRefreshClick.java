/*
 * A click refreshes the fragment currently shown, through refreshCurrentFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtPersonListRefreshClick implements View.OnClickListener {
    YtPersonListRefreshClick(YtPersonListActivity activity) {
        this.activity = activity;
    }

    final YtPersonListActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshCurrentFragment();
    }
}
