/*
 * On any click, calls the activity's reloadPhotos; which view was clicked is ignored.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ReloadClickListener07 implements View.OnClickListener {
  final STDStub07 activity;

  ReloadClickListener07(STDStub07 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.reloadPhotos();
  }
}
