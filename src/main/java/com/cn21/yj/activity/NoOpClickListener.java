/*
 * Click handler with an empty onClick, so a click on its view has no effect on YJStubActivity11.
 */
package com.cn21.yj.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final YJStubActivity11 activity;

    NoOpClickListener(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
