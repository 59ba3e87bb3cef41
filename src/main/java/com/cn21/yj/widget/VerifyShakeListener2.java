/*
 * Listens to the shake animation that CodeVerifyCallback2 starts after a wrong code. Only the end
 * callback acts: it calls resetAfterShake on VerificationDialogFragment2's code view.
 */
package com.cn21.yj.widget;

import android.animation.Animator;

class VerifyShakeListener2 implements Animator.AnimatorListener {

    final CodeVerifyCallback2 parent;

    VerifyShakeListener2(CodeVerifyCallback2 callback) {
        this.parent = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.fragment.codeView.resetAfterShake();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
