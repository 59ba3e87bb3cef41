/*
 * Handles a dialog's confirm button: dismisses the dialog it was clicked in, then starts the APK
 * download through AppUpdater.downloadApk with the stored version check and download listener.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;

import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

final class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final AppUpdater.DownloadListener callback;
    final FamilyClientVersionCheck versionCheck;

    UpdateConfirmClickListener(FamilyClientVersionCheck versionCheck, AppUpdater.DownloadListener callback) {
        this.versionCheck = versionCheck;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUpdater.downloadApk(false, this.versionCheck, this.callback);
    }
}
