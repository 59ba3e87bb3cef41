/*
 * Connects the phone-number text watcher to the add-member fragment: a completed number is passed
 * to the fragment's check, and any typing hides the error tip layout again.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.cache.PhoneNumberTextWatcher.PhoneNumberListener;

class InviteCallback implements PhoneNumberListener {
    final FamilyMemberAddFragment fragment;

    InviteCallback(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNumberComplete(String phoneNumber) {
        fragment.checkPhoneNumber(phoneNumber);
    }

    @Override
    public void onTextInput() {
        fragment.errTipLayout.setVisibility(View.GONE);
    }
}
