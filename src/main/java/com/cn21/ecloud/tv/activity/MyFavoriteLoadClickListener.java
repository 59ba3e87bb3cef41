/*
 * Click handler that starts loading favourites in MyFavoriteActivity, whichever view was clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class MyFavoriteLoadClickListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteLoadClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFavorites();
    }
}
