/*
 * Unthrottled click handler that calls the activity's refreshFragment for any clicked view.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ReloadClickListener05 implements View.OnClickListener {
  final STDStub05 activity;

  ReloadClickListener05(STDStub05 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.refreshFragment();
  }
}
