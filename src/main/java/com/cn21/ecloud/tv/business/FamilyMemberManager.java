/*
 * Starts the family member tasks (adding a member, setting a family's remark name, submitting a
 * recommend code) for one activity, each reporting to its own OperationCallback. It owns one
 * LoadingDialog that AddMemberTask and UpdateRemarkTask both show and dismiss, while
 * RecommendCodeTask builds its own dialog. Each method registers the value that start returns with
 * the activity.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

public class FamilyMemberManager {
    /**
     * The report type that RecommendCodeTask passes with the recommend code to commonReport.
     */
    public static final Long reportType = 84L;

    BaseActivity activity;
    LoadingDialog progressDialog;

    public FamilyMemberManager(BaseActivity activity) {
        this.activity = activity;
        progressDialog = new LoadingDialog(this.activity);
    }

    public void addMember(long familyId, String account, OperationCallback callback) {
        AddMemberTask task = new AddMemberTask(this, activity, familyId,
                account, callback);
        activity.registerTask(task.start(activity.getWorkExecutor()));
    }

    public void updateFamilyRemark(long familyId,
                                   String remarkName,
                                   String action,
                                   OperationCallback callback) {
        UpdateRemarkTask task = new UpdateRemarkTask(this, activity, action,
                familyId, remarkName, callback);
        activity.registerTask(task.start(activity.getWorkExecutor()));
    }

    public void submitRecommendCode(long familyId, String recommendCode, OperationCallback callback) {
        RecommendCodeTask task = new RecommendCodeTask(this, activity, familyId,
                recommendCode, callback);
        activity.registerTask(task.start(activity.getWorkExecutor()));
    }

    public interface OperationCallback {
        void onSuccess();
        void onFailure(Exception e);
    }
}
