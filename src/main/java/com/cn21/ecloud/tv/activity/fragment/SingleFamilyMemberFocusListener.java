package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SingleFamilyMemberFocusListener implements View.OnFocusChangeListener {
    final SingleFamilyMemberFragment fragment;
    SingleFamilyMemberFocusListener(SingleFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain is handled: the focused item grows to 110%.
        if (hasFocus) {
            //添加动画
            v.animate().scaleX(1.1f).scaleY(1.1f).start();
        }
    }
}
