/*
 * Throttled click handler that refreshes MemoryListActivity's current fragment when the refresh
 * button is clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class MemoryRefreshButtonListener extends ThrottledClickListener {
    final MemoryListActivity activity;

    MemoryRefreshButtonListener(MemoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Only the btn_refresh id acts; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_refresh:
                activity.refreshCurrentFragment();
                break;
        }
    }
}
