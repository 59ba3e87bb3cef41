/*
 * Click handler that closes its activity by calling finish, whichever view was clicked.
 */
package com.cn21.yj.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final YJStubActivity03 activity;
    FinishClickListener(YJStubActivity03 activity) {
        this.activity = activity;
    }
}
