/*
 * On click, passes a new RefreshCallback2 to VerificationDialogFragment2's resultListener if one
 * is set, and otherwise ignores the click. No analytics event is logged.
 */
package com.cn21.yj.widget;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final VerificationDialogFragment2 fragment;

    RefreshClickListener2(VerificationDialogFragment2 verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.resultListener != null) {
            fragment.resultListener.onResult(new RefreshCallback2(this));
        }
    }
}
