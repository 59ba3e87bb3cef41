/*
 * Delayed step of SmsVerifyFocusDelayListener that shows the soft keyboard for the stored view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmsVerifyFocusDelayRunnable implements Runnable {
    final SmsVerifyFocusDelayListener focusListener;
    final View view;

    SmsVerifyFocusDelayRunnable(SmsVerifyFocusDelayListener focusListener, View v) {
        this.focusListener = focusListener;
        this.view = v;
    }

    @Override
    public void run() {
        // By the time this delayed run fires, the fragment may be detached or its activity
        // finishing; both cases skip the keyboard.
        if (focusListener.smsVerifyFragment.getActivity() != null
                && !focusListener.smsVerifyFragment.getActivity().isFinishing()) {
            focusListener.smsVerifyFragment.showSoftInputFor(view);
        }
    }
}
