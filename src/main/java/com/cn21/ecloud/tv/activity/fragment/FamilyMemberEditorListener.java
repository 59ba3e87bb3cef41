/*
 * Runs the fragment's phone-number check when the keyboard's Next, Go or Done action fires; other
 * actions are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FamilyMemberEditorListener implements TextView.OnEditorActionListener {
    final FamilyMemberAddFragment fragment;

    FamilyMemberEditorListener(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            // Spaces are stripped first, so a number typed as "138 0000 0000" is checked as
            // "13800000000".
            fragment.checkPhoneNumber(fragment.phoneNumberEdit.getText().toString().replace(" ", ""));
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
