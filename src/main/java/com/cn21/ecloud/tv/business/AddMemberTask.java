/*
 * Adds an account to a family through the family service and reports the outcome to an optional
 * callback. While it runs it shows the FamilyMemberManager's loading dialog, which other member
 * tasks also use, and a thrown exception is kept for the failure callback.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class AddMemberTask extends NormalPriorityTask<Void, Void, Boolean> {
    FamilyMemberManager owner;
    final long familyId;
    final String account;
    final FamilyMemberManager.OperationCallback callback;
    /**
     * Set only when the service call throws; it stays null on success.
     */
    Exception exception;

    AddMemberTask(FamilyMemberManager owner, BaseActivity activity, long familyId,
                        String account, FamilyMemberManager.OperationCallback callback) {
        super(activity);
        this.owner = owner;
        this.familyId = familyId;
        this.account = account;
        this.callback = callback;
    }

    @Override protected void onPreExecute() {
        owner.progressDialog.setMessage("正在添加...");
        owner.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        try {
            loadFamilyService();
            mFamilyService.addFamilyMember(familyId, account);
            // Reached only if addFamilyMember returned without throwing, so any exception leaves
            // the result false.
            success = true;
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }

        return success;
    }

    @Override protected void onPostExecute(Boolean result) {
        // Only the dialog dismissal waits for a live activity; the callback below runs even when
        // the activity is finishing.
        if (owner.activity != null && !owner.activity.isFinishing()) {
            owner.progressDialog.dismiss();
        }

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
