/*
 * Click handler that reloads NewestActivity's list from its first page, whichever view was
 * clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final NewestActivity activity;

    ItemClickListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFirstPage();
    }
}
