/*
 * Plain click handler that refreshes MemoryListActivity's current fragment for any clicked view,
 * without checking its id.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class MemoryRefreshClickListener implements View.OnClickListener {
    final MemoryListActivity activity;

    MemoryRefreshClickListener(MemoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshCurrentFragment();
    }
}
