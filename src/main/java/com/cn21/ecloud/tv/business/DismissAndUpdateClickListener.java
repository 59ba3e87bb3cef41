/*
 * Click handler for a ConfirmDialog button that closes the dialog, then starts downloading the APK
 * described by the stored version check, reporting to the stored download listener.
 */
package com.cn21.ecloud.tv.business;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

final class DismissAndUpdateClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    final AppUpdater.DownloadListener callback;
    final FamilyClientVersionCheck versionCheck;

    DismissAndUpdateClickListener(ConfirmDialog dialog, FamilyClientVersionCheck versionCheck, AppUpdater.DownloadListener callback) {
        this.dialog = dialog;
        this.versionCheck = versionCheck;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the dialog is gone before the download begins.
        this.dialog.dismiss();
        AppUpdater.downloadApk(false, this.versionCheck, this.callback);
    }
}
