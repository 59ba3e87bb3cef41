package com.cn21.ecloud.tv.activity;

import android.view.View;

/**
 * The error view's retry: reloads from the first page.
 */
class NewestRefreshClickListener implements View.OnClickListener {
    final NewestActivity newestActivity;

    NewestRefreshClickListener(NewestActivity newestActivity) {
        this.newestActivity = newestActivity;
    }

    @Override
    public void onClick(View v) {
        newestActivity.loadFirstPage();
    }
}
