/*
 * Reports the result of submitting a family name for the rename screen. On success the name is
 * written into the activity's currentFamily as its remarkName, and that object is stored as the
 * current family before the toast and onRenameSuccess. The toast text depends on whether mAction
 * is renameFamily (edit) or anything else (activation). A failure only shows a toast.
 */
package com.cn21.ecloud.tv.activity;

import android.widget.Toast;

import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.business.FamilyMemberManager;

class RenameFamilyCallback implements FamilyMemberManager.OperationCallback {
    final RenameFamilyActivity renameFamilyActivity;
    final String familyName;

    RenameFamilyCallback(RenameFamilyActivity renameFamilyActivity, String familyName) {
        this.renameFamilyActivity = renameFamilyActivity;
        this.familyName = familyName;
    }

    @Override
    public void onSuccess() {
        // The local object is updated before it is passed to FamilyManager, so the stored current
        // family carries the new name.
        renameFamilyActivity.currentFamily.remarkName = familyName;
        FamilyManager.getInstance().setCurrentFamily(renameFamilyActivity.currentFamily);
        String msg;
        if ("renameFamily".equals(renameFamilyActivity.mAction)) {
            msg = "修改成功";
        } else {
            msg = "激活成功";
        }
        Toast.makeText(renameFamilyActivity, msg, Toast.LENGTH_LONG).show();
        renameFamilyActivity.onRenameSuccess();
    }

    @Override
    public void onFailure(Exception e) {
        String errorMsg;
        if ("renameFamily".equals(renameFamilyActivity.mAction)) {
            errorMsg = "修改失败";
        } else {
            errorMsg = "激活失败";
        }
        Toast.makeText(renameFamilyActivity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
