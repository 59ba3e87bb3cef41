/*
 * Click handler that begins a test run by asking NetTestActivity to fetch its test URLs.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class NetTestStartClickListener implements View.OnClickListener {
    final NetTestActivity activity;

    NetTestStartClickListener(NetTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.fetchTestUrls();
    }
}
