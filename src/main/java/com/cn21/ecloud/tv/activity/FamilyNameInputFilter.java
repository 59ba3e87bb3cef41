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
        // Only the first inserted character is checked. If it is not a letter, digit, '-' or '_',
        // the whole insertion is dropped; otherwise null keeps it unchanged.
        if(source.length() > 0) {
            char ch = source.charAt(start);
            if(!Character.isLetterOrDigit(ch) && ch != '-' && ch != '_') {
                return "";
            }
        }
        return null;
    }
}
