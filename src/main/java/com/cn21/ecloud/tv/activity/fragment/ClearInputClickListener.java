/*
 * On click, clears the add-member fragment's phone-number field by writing an empty string into
 * it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

    final FamilyMemberAddFragment fragment;

    ClearInputClickListener(FamilyMemberAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.phoneNumberEdit.setText("");
    }
}
