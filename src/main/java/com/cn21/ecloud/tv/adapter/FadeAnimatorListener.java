/*
 * Tracks a view animation for ImageViewPageAdapter. When the animation ends, it clears the owner's
 * mAnimatorSet so the owner sees no set running. A cancel resets the view's alpha and scale to 1
 * so the view is not left half faded. Because a cancelled Animator also reports its end, a cancel
 * clears the field as well.
 */
package com.cn21.ecloud.tv.adapter;

import android.animation.Animator;
import android.view.View;

class FadeAnimatorListener implements Animator.AnimatorListener {
    final ImageViewPageAdapter owner;
    final View view;

    FadeAnimatorListener(ImageViewPageAdapter imageViewPageAdapter, View view) {
        this.owner = imageViewPageAdapter;
        this.view = view;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.owner.mAnimatorSet = null;
    }

    public void onAnimationCancel(Animator animator) {
        this.view.setAlpha(1.0f);
        this.view.setScaleX(1.0f);
        this.view.setScaleY(1.0f);
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
