/*
 * Sets a family's remark name through the family service and reports to an OperationCallback,
 * showing the FamilyMemberManager's shared dialog while the call runs. The action string only
 * picks the dialog message; the same service call is made for every action.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class UpdateRemarkTask extends NormalPriorityTask<Void, Void, Boolean> {
    final FamilyMemberManager owner;
    final String action;
    final long familyId;
    final String remarkName;
    final FamilyMemberManager.OperationCallback callback;
    Exception exception;

    UpdateRemarkTask(FamilyMemberManager owner,
                     BaseActivity activity, String action, long familyId, String remarkName, FamilyMemberManager.OperationCallback callback) {
        super(activity);
        this.owner = owner;
        this.action = action;
        this.familyId = familyId;
        this.remarkName = remarkName;
        this.callback = callback;
    }

    @Override protected void onPreExecute() {
        // Only "renameFamily" selects the first message; any other action, including null, selects
        // the second.
        String message = "renameFamily".equals(action) ? "正在修改..." : "正在激活...";
        owner.progressDialog.setMessage(message);
        owner.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;

        try {
            loadFamilyService();
            mFamilyService.setFamilyRemarkName(familyId, remarkName);
            success = true;
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }

        return success;
    }

    @Override protected void onPostExecute(Boolean result) {
        // The dismissal waits for a live activity, but the callback below runs regardless.
        if (owner.activity != null && !owner.activity.isFinishing())
            owner.progressDialog.dismiss();

        // The result alone decides the callback; on failure, exception holds whatever loading the
        // service or setFamilyRemarkName threw.
        if (result) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure(exception);
            }
        }
    }
}
