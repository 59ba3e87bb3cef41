package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SingleFamilyMemberFocusListener implements View.OnFocusChangeListener {
    final SingleFamilyMemberFragment fragment;
    SingleFamilyMemberFocusListener(SingleFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused item grows to 110% and returns to normal size when focus leaves.
        if (hasFocus) {
            //添加动画
            v.animate().scaleX(1.1f).scaleY(1.1f).start();
        } else {
            v.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }
}
