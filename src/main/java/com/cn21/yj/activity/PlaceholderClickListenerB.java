/*
 * Another click listener for the player activity; its onClick body is empty and does nothing.
 */
package com.cn21.yj.activity;

import android.view.View;

class PlaceholderClickListenerB implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    final YJStubActivity02 activity;
    PlaceholderClickListenerB(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
