package com.cn21.ecloud.tv.activity;

import android.text.InputFilter;
import android.text.Spanned;

class FamilyNameInputFilter implements InputFilter {
    final RenameFamilyActivity renameFamilyActivity;

    FamilyNameInputFilter(RenameFamilyActivity renameFamilyActivity) {
        this.renameFamilyActivity = renameFamilyActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Every inserted character is checked. If any is not a letter, digit, '-' or '_',
        // the whole insertion is dropped; otherwise null keeps it unchanged.
        for(int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if(!Character.isLetterOrDigit(ch) && ch != '-' && ch != '_') {
                return "";
            }
        }
        return null;
    }
}
