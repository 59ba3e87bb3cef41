/*
 * Handler that, on message 10, moves focus to the account field unless something inside that
 * field's parent already has focus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class InputFocusHandler extends Handler {
	final InputBandWidthInfoFragment inputFragment;

	InputFocusHandler(InputBandWidthInfoFragment fragment) {
		inputFragment = fragment;
	}
    @Override
    public void handleMessage(Message msg) {
        if (10 == msg.what) {
            // Skips the request when the field is missing or its parent is not a ViewGroup, since
            // hasFocus is called on the parent.
            if(inputFragment.accountEdit != null && inputFragment.accountEdit.getParent() != null && inputFragment.accountEdit.getParent() instanceof ViewGroup) {
                if(!((ViewGroup)inputFragment.accountEdit.getParent()).hasFocus()) {
                    inputFragment.accountEdit.requestFocus();
                }
            }
        }
    }
}
