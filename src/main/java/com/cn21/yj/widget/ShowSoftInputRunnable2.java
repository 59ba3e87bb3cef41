/*
 * Runnable that requests the soft keyboard for the edit text inside VerificationDialogFragment2's
 * code view, through the activity's input method manager. If that manager is null, the request is
 * skipped and nothing is shown.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable2 implements Runnable {
    final VerificationDialogFragment2 fragment;

    ShowSoftInputRunnable2(VerificationDialogFragment2 verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(fragment.codeView.getEditText(), 0);
        }
    }
}
