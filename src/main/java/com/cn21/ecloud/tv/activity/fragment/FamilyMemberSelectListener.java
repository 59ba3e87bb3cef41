/*
 * Clears a watched view's selected state each time that view gains focus, and leaves the state
 * alone when focus is lost.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class FamilyMemberSelectListener implements View.OnFocusChangeListener {
    final FamilyMemberAddFragment fragment;

    FamilyMemberSelectListener(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setSelected(false);
        }
    }
}
