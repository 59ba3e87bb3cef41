/*
 * On any click, calls the activity's refreshCurrent; which view was clicked is ignored.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
  final STDStub01T activity;

  ReloadClickListener(STDStub01T activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.refreshCurrent();
  }
}
