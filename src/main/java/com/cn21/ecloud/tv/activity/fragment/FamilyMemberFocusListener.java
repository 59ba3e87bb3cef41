/*
 * Hides the fragment's soft keyboard each time the watched view gains focus; losing focus changes
 * nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class FamilyMemberFocusListener implements View.OnFocusChangeListener {
    final FamilyMemberAddFragment fragment;

    FamilyMemberFocusListener(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.hideKeyboard();
        }
    }
}
