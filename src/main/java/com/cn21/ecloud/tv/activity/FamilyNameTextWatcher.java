/*
 * Only afterTextChanged acts: after each edit it shows or hides the rename screen's errorText, so
 * that view must exist before the watcher is attached.
 */
package com.cn21.ecloud.tv.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Tells the user when the family name reaches its 11-character cap, and hides the note below it.
 */
class FamilyNameTextWatcher implements TextWatcher {
    final RenameFamilyActivity renameFamilyActivity;

    FamilyNameTextWatcher(RenameFamilyActivity renameFamilyActivity) {
        this.renameFamilyActivity = renameFamilyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The note appears as soon as the 11th character is typed, and stays for anything longer.
        if (s.length() >= 11) {
            renameFamilyActivity.errorText.setVisibility(View.VISIBLE);
            renameFamilyActivity.errorText.setText("已达到名称最大长度");
        } else {
            // INVISIBLE keeps the note's space, so the layout doesn't shift as it toggles.
            renameFamilyActivity.errorText.setVisibility(View.INVISIBLE);
        }
    }
}
