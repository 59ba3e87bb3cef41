/*
 * On any click, calls the activity's refreshCurrent; which view was clicked is ignored.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ReloadClickListener03 implements View.OnClickListener {
  final STDStub03 activity;

  ReloadClickListener03(STDStub03 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.refreshCurrent();
  }
}
