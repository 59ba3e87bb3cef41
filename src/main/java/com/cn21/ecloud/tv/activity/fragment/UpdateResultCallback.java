/*
 * Reports an update check to the user for the settings fragment. The progress dialog is closed if
 * it is showing. A changed version starts the update through the checker, and an unchanged one
 * shows a toast that the app is current. The updateStarted flag lets onError tell a failure during
 * the update from a failure while checking. The flag is reset once that error is reported.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.Toast;

import com.cn21.ecloud.tv.business.UpdateChecker;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

class UpdateResultCallback implements UpdateChecker.UpdateCallback
{

    final SettingFragment fragment;

    final LoadingDialog progressDialog;

    private boolean updateStarted;

    UpdateResultCallback(SettingFragment fragment, LoadingDialog progressDialog)
    {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        updateStarted = false;
    }

    @Override
    public void onResult(UpdateChecker checker, boolean versionChanged) {
        // Both checks are needed, because a null dialog may be passed in and the dialog may
        // already be closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (versionChanged) {
            // 可以升级
            updateStarted = true;
            checker.update();
        } else {
            // 已是最新版本
            Toast.makeText(fragment.activity, "您的晴空网盘电视版已经是最新版本了",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (updateStarted) {
            updateStarted = false;
            // 更新时错误
            Toast.makeText(fragment.activity, "更新失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 查询升级信息时错误
            Toast.makeText(fragment.activity, "软件更新查询失败，请稍后重试...",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
