/*
 * Receives the result of a refresh started by RefreshClickListener2 for
 * VerificationDialogFragment2. Non-empty text replaces the fragment's password and shows a long
 * toast. Empty or null text notifies the success listener, hides the soft keyboard and dismisses
 * the fragment. onFinish just shows another long toast.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cn21.yj.app.network.RequestListener;

class RefreshCallback2 implements RequestListener {
    final RefreshClickListener2 parent;

    RefreshCallback2(RefreshClickListener2 refreshClickListener) {
        this.parent = refreshClickListener;
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            parent.fragment.setPassword(message);
            Toast.makeText(parent.fragment.getActivity(), "刷新成功", Toast.LENGTH_LONG).show();
        } else {
            parent.fragment.successListener.onSuccess();
            InputMethodManager imm = (InputMethodManager) parent.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(parent.fragment.codeView.getWindowToken(), 0);
            }
            parent.fragment.dismiss();
        }

    }

    @Override
    public void onFinish() {
        Toast.makeText(parent.fragment.getActivity(), "刷新失败", Toast.LENGTH_LONG).show();
    }
}
