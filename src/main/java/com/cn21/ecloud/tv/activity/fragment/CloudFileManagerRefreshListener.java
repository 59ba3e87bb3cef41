/*
 * Retry handler for the empty-state layout: each retry tap after an error reloads the file manager
 * fragment through its refresh.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;

class CloudFileManagerRefreshListener implements EmptyStateLayout.OnExceptionRetryListener {

    final CloudFileManagerFragment cloudFileManagerFragment;

    CloudFileManagerRefreshListener(final CloudFileManagerFragment cloudFileManagerFragment) {
        this.cloudFileManagerFragment = cloudFileManagerFragment;
    }

    @Override
    public void onRetry() {
        cloudFileManagerFragment.refresh();
    }
}
