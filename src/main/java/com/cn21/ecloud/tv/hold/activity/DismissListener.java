/*
 * When the MoreMenu it is registered on closes, asks the owning activity to put focus back on its
 * view.
 */
package com.cn21.ecloud.tv.hold.activity;

import com.cn21.ecloud.tv.ui.widget.MoreMenu;

class DismissListener implements MoreMenu.OnMenuDismissListener {
  final STDStub00 activity;

  DismissListener(STDStub00 activity) {
    this.activity = activity;
  }

  @Override public void onDismiss() {
    activity.requestFocusOnView();
  }
}
