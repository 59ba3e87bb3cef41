/*
 * A click dismisses the menu first and then toggles autoplay.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtDisplayPicRefreshClick implements View.OnClickListener {
    YtDisplayPicRefreshClick(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    final YtDisplayPicActivity activity;

    @Override
    public void onClick(View v) {
        activity.dismissMenu();
        activity.toggleAutoPlay();
    }
}
