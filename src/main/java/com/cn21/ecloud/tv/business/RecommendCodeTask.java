/*
 * Submits a recommend code for a family as a common report and tells the callback whether the
 * server accepted it. It creates its own cancelable loading dialog and delivers a result only
 * while that dialog is still showing.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

class RecommendCodeTask extends NormalPriorityTask<Void, Void, Boolean> {
    FamilyMemberManager owner;
    private LoadingDialog recommendDialog;
    final long familyId;
    final String recommendCode;
    final FamilyMemberManager.OperationCallback callback;
    Exception exception;

    RecommendCodeTask(FamilyMemberManager owner,
                      BaseActivity activity, long familyId, String recommendCode, FamilyMemberManager.OperationCallback callback) {
        super(activity);
        this.owner = owner;
        this.familyId = familyId;
        this.recommendCode = recommendCode;
        this.callback = callback;
    }

    @Override protected void onPreExecute() {
        recommendDialog = new LoadingDialog(owner.activity);
        recommendDialog.setMessage("正在提交推荐人工号...");
        recommendDialog.setCancelable(true);
        recommendDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        try {
            loadFamilyService();
            // Success requires commonReport to return 0; any other return value gives false with
            // no exception, so onFailure then receives null.
            if (mFamilyService.commonReport(familyId, recommendCode,
                    FamilyMemberManager.reportType) == 0) {
                success = true;
            }
        } catch (Exception e) {
            exception = e;
            Logger.logException("提交推荐人信息", e);
            e.printStackTrace();
        }

        return success;
    }

    @Override protected void onPostExecute(Boolean result) {
        // Because the dialog is cancelable, if the user dismisses it before the task ends,
        // isShowing is false here and no callback runs at all.
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
            recommendDialog = null;

            if (!owner.activity.isFinishing() && callback != null) {
                if (result && exception == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(exception);
                }
            }
        }
    }
}
