/*
 * Expands the storage space of the current family, taking the expansion argument as the task's
 * first parameter. It shows its own non-cancelable loading dialog from onPreExecute until the task
 * finishes or is cancelled, then reports to an ExpansionHelper callback. Of the two BaseActivity
 * references, one goes to the base class and the other is used for the dialog and the finishing
 * check.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.Family;

final class ExtendSpaceTask extends NormalPriorityTask<String, Void, Void> {
    private LoadingDialog progressDialog;
    private Exception error;

    final BaseActivity activity;
    final ExpansionHelper.ExpansionCallback callback;

    ExtendSpaceTask(BaseActivity context, BaseActivity activity, ExpansionHelper.ExpansionCallback callback) {
        super(context);
        this.activity = activity;
        this.callback = callback;
    }

    @Override protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在扩容...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override protected Void doInBackground(String... exParams) {
        try {
            // If there is no current family, family.id throws a NullPointerException, which is
            // caught and reported through onError like any service failure.
            Family family = FamilyManager.getInstance().getCurrentFamily();
            loadFamilyService();
            // At least one parameter must be passed to the task; otherwise exParams[0] throws and
            // that exception becomes the error.
            mFamilyService.extendFamilySpace(family.id, exParams[0]);
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
            Logger.logException("扩容", e);
        }
        return null;
    }

    @Override public void cancel() {
        super.cancel();
        // The field is set to null after dismissal, so whichever of cancel and onPostExecute runs
        // second finds no dialog to close.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override protected void onPostExecute(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (!activity.isFinishing() && callback != null) {
            if (error == null) {
                // Success passes null because the task produces no value.
                callback.onSuccess(null);
            } else {
                callback.onError(error);
            }
        }
    }
}
