/*
 * Finishes one login banner transition: when the front image's animation ends, the image
 * underneath is switched to the current instruction's picture and the front image is hidden.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.view.animation.Animation;

class LoginBannerAnimationListener implements Animation.AnimationListener {

    final LoginActivity activity;

    LoginBannerAnimationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // currentInstruction indexes instructionImageIds, so it must stay within that list's
        // bounds.
        activity.belowImage.setImageResource(activity.instructionImageIds.get(activity.currentInstruction));
        activity.frontImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
