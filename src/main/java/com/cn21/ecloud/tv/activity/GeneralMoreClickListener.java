/*
 * Reloads the general-more list from its first page when the bound view is clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class GeneralMoreClickListener implements View.OnClickListener {

    final GeneralMoreActivity activity;

    GeneralMoreClickListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFirstPage();
    }
}
