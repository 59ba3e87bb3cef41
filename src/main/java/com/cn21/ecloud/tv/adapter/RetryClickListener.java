/*
 * Retry handler for the video row that calls the adapter's refresh listener directly, so that
 * listener must be set before any click.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CloudDateAdapter.VideoHolder owner;

    RetryClickListener(CloudDateAdapter.VideoHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.refreshListener.onRefresh();
    }
}
