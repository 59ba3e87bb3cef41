/*
 * A click from R.id.btn_refresh refreshes the activity's fragment. Clicks from any other view id
 * reach the switch and do nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class YtCityTabToolbarListener extends ThrottledClickListener {
    YtCityTabToolbarListener(YtCityTabActivity activity) {
        this.activity = activity;
    }

    final YtCityTabActivity activity;

    @Override
    public void onThrottledClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                activity.refreshFragment();
                break;
        }
    }
}
