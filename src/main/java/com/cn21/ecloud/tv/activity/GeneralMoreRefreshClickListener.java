/*
 * Closes the options menu and then reloads the general-more list from its first page.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class GeneralMoreRefreshClickListener implements View.OnClickListener {

    final GeneralMoreActivity activity;

    GeneralMoreRefreshClickListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before loading starts.
        activity.dismissOptionsMenu();
        activity.loadFirstPage();
    }
}
