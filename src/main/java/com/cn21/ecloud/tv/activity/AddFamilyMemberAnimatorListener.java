/*
 * Listens for animations on behalf of an AddFamilyMemberActivity; on animation end it only runs
 * the adapter's default behavior, so the stored activity is never read here.
 */
package com.cn21.ecloud.tv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddFamilyMemberAnimatorListener extends AnimatorListenerAdapter {
    final AddFamilyMemberActivity activity;

    AddFamilyMemberAnimatorListener(AddFamilyMemberActivity addFamilyMemberActivity) {
        this.activity = addFamilyMemberActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
