/*
 * Click handler that closes the network test screen by finishing NetTestActivity.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class NetTestFinishClickListener implements View.OnClickListener {
    final NetTestActivity activity;

    NetTestFinishClickListener(NetTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
