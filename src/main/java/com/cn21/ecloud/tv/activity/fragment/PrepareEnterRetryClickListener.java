/*
 * Handles the retry button by clearing retryEnabled on the fragment and then starting the enter
 * flow again.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PrepareEnterRetryClickListener implements View.OnClickListener {
    final PrepareEnterFragment fragment;

    PrepareEnterRetryClickListener(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryEnabled = false;
        fragment.startEnter();
    }
}
