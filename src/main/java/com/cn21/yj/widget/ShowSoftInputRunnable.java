/*
 * Runnable that asks the input method manager to show the soft keyboard for the edit text inside
 * VerificationDialogFragment's code view. A null manager is skipped, so nothing is shown.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final VerificationDialogFragment fragment;

    ShowSoftInputRunnable(VerificationDialogFragment verificationDialogFragment) {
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
