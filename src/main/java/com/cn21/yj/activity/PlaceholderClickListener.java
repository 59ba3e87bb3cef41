/*
 * Click listener for the player activity whose onClick is empty, so clicks do nothing.
 */
package com.cn21.yj.activity;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    final YJStubActivity02 activity;
    PlaceholderClickListener(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
