/*
 * Plain click handler that refreshes MemoryTabActivity's current fragment for any clicked view,
 * without checking its id.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class MemoryTabRefreshClickListener implements View.OnClickListener {
    final MemoryTabActivity activity;

    MemoryTabRefreshClickListener(MemoryTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshCurrentFragment();
    }
}
