/*
 * Menu action that, in this order, closes the menu, reloads the favourites list and logs a manual
 * refresh event.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MyFavoriteRefreshAllListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteRefreshAllListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMenu();
        activity.loadFavorites();
        Analytics.trackCustomEvent(activity, "refresh_favorite_list_manual", null, null);
    }
}
