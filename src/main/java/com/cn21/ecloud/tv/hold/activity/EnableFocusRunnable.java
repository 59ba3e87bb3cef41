/*
 * Once run, makes the owning activity's nasSwitchIcon focusable again; it keeps no state besides
 * the activity.
 */
package com.cn21.ecloud.tv.hold.activity;

class EnableFocusRunnable implements Runnable {
  final STDStub01T activity;

  EnableFocusRunnable(STDStub01T activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.nasSwitchIcon.setFocusable(true);
  }
}
