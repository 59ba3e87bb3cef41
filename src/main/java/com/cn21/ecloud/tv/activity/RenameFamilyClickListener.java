/*
 * Submit button: reads the name typed in the edit field and passes it to submitFamilyName, or
 * shows a toast saying the family name cannot be empty.
 */
package com.cn21.ecloud.tv.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class RenameFamilyClickListener implements View.OnClickListener {
    final RenameFamilyActivity renameFamilyActivity;

    RenameFamilyClickListener(RenameFamilyActivity renameFamilyActivity) {
        this.renameFamilyActivity = renameFamilyActivity;
    }

    @Override
    public void onClick(View v) {
        String familyName = renameFamilyActivity.familyNameEdit.getText().toString();
        // TextUtils.isEmpty only tests for null or zero length, so a name made of spaces is
        // submitted.
        if (TextUtils.isEmpty(familyName)) {
            Analytics.showShortToast(renameFamilyActivity, "家庭名称不能为空");
        } else {
            renameFamilyActivity.submitFamilyName(familyName);
        }
    }
}
