/*
 * Unthrottled click handler that calls the activity's refreshFragment for any clicked view.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ReloadClickListener04 implements View.OnClickListener {
  final STDStub04 activity;

  ReloadClickListener04(STDStub04 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.refreshFragment();
  }
}
