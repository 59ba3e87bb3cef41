/*
 * Fetches the add-member QR code id for the current family on a background thread and passes it to
 * the owning fragment. onPreExecute shows a loading dialog only while the fragment is
 * user-visible. doInBackground runs loadAddFamilyQrCode, and onPostExecute hands its result to
 * showAddFamilyQrCode, which closes the dialog and shows the code. Cancelling cancels the task and
 * then its login service.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

/**
 * 添加家庭成员二维码任务
 */
class AddFamilyQrCodeTask extends NormalPriorityTask<Void, Void, String> {
    /**
     * Stays null when the fragment was not user-visible at start, which is why showAddFamilyQrCode
     * checks it before dismissing.
     */
    private LoadingDialog progressDialog = null;
    private LoginService business = new FamilyLogin();
    final QrCodeAddFamilyMemberFragment fragment;

    AddFamilyQrCodeTask(QrCodeAddFamilyMemberFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.userVisible) {
            this.progressDialog = new LoadingDialog(fragment.getActivity());
            this.progressDialog.setMessage("正在获取二维码...");
            this.progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadAddFamilyQrCode(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showAddFamilyQrCode(result);
    }

    @Override
    public void cancel() {
        super.cancel();
        this.business.cancel();
    }

    /**
     * 获取当前家庭的添加二维码
     */
    protected String loadAddFamilyQrCode(Void... params) {
        String qrCodeId = null;
        // Any exception, including one from loadFamilyService, is logged and becomes a null result
        // rather than propagating.
        try {
            loadFamilyService();
            qrCodeId = this.mFamilyService.getAddFamilyQRCode(FamilyManager.getInstance().getCurrentFamilyId());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("正在获取家庭二维码", e);
        }
        return qrCodeId;
    }

    /**
     * 显示二维码图片
     */
    protected void showAddFamilyQrCode(String uuid) {
        // Once the fragment is finishing nothing is touched, so the dialog is not dismissed on
        // this path.
        if (!fragment.isFinishing()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // A null id from a failed load only closes the dialog; no code and no error message is
            // shown.
            if (uuid != null) {
                fragment.showQrCode(uuid);
            }
        }
    }
}
