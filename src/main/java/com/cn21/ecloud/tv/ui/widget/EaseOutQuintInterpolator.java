/*
 * Ease-out curve f(t) = 1 + (t − 1)^5: f(0) = 0, f(1) = 1, f(0.5) = 0.96875, so motion starts fast
 * and settles slowly.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator {

  public float getInterpolation(float input) {
    input -= 1F;
    return 1F + input * (input * (input * (input * input)));
  }

  EaseOutQuintInterpolator() {
  }
}
