package com.cn21.ecloud.tv.ui.widget;

import android.view.animation.Animation;

/**
 * Removes the player switch panel once its out animation ends; the removal is posted, since a
 * view can't leave its parent inside an animation callback.
 */
class DismissAnimationListener implements Animation.AnimationListener {
    final PlayerSwitchPopup popup;

    DismissAnimationListener(PlayerSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.parentView.post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
