/*
 * Drives the progress UI of an app update check for the settings fragment. onStart creates a
 * cancelable loading dialog tied to the running task. A later result closes that dialog and then
 * shows the update dialog when an update is needed or forced. Otherwise it shows a toast that the
 * app is current. onError closes the dialog and shows a failure toast, but only when onStart has
 * created the dialog.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.Toast;

import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.tv.business.AppUpdater;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

class VersionCheckCallback implements AppUpdater.UpdateCheckListener
{

    final SettingFragment fragment;

    /**
     * Set only by onStart, so it stays null if a result arrives with no prior start; both result
     * paths check for this.
     */
    private LoadingDialog loadingDialog;

    VersionCheckCallback(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateAvailable(FamilyClientVersionCheck versionCheck) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (versionCheck != null && (versionCheck.needUpdated() || versionCheck.isForceUpdate())) {
            AppUpdater.showUpdateDialog(
                    fragment.activity,
                    versionCheck,
                    AppUpdater.createDownloadListener(fragment.activity));
        }else {
            Toast.makeText(fragment.activity, "您的晴空网盘电视版已经是最新版本了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(CancelableTask task) {
        loadingDialog = new LoadingDialog(fragment.activity);
        loadingDialog.setMessage("正在查询软件更新...");
        loadingDialog.setOnCancelListener(new VersionCheckCancelListener(this, task));
        loadingDialog.show();
    }

    @Override
    public void onError(Exception error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            Toast.makeText(fragment.activity, "软件更新查询失败，请稍后重试...", Toast.LENGTH_SHORT).show();
        }
    }

}
