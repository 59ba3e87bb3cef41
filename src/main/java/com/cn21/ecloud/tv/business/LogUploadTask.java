/*
 * Runs one log upload for a LogUploader. It shows the owner's optional loading dialog, zips the
 * given files, uploads the zip and reports a boolean. All the state it touches (dialog, flags,
 * callback) lives on the owner, so a dialog created here is kept and re-shown by later uploads of
 * the same owner.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

import java.io.File;
import java.util.List;

class LogUploadTask extends AsyncTaskBase<Void, Void, Boolean> {
    final LogUploader owner;
    final List files;
    final String zipName;

    LogUploadTask(LogUploader owner, List files, String zipName) {
        this.owner = owner;
        this.files = files;
        this.zipName = zipName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (owner.showDialog) {
            if (owner.progressDialog == null) {
                owner.progressDialog = new LoadingDialog(owner.mContext);
            }
            if (owner.dialogMessage != null) {
                // The title is applied only together with a message; a title set without a message
                // is ignored.
                if (owner.dialogTitle != null) {
                    owner.progressDialog.setTitleAndText(owner.dialogMessage, owner.dialogTitle);
                } else {
                    owner.progressDialog.setMessage(owner.dialogMessage);
                }
            }
            owner.progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Logger.i("UploadLogFileProcess", "doUpload doInBackground. createLogFile start");
            File logZipFile = owner.createLogZipFile(files, zipName);
            Logger.i("UploadLogFileProcess", "doUpload doInBackground. createLogFile end:" +
                    (logZipFile != null ? logZipFile.getName() : ""));
            // A null file means zipping failed, and createLogZipFile has already removed any
            // partial zip.
            if (logZipFile != null && logZipFile.exists()) {
                Logger.i("UploadLogFileProcess", "doUpload prepare request network ");
                // rootId is fixed at -11
                boolean ret = owner.uploadToRootDir(-11L, logZipFile);
                Logger.i("UploadLogFileProcess", "doUpload doInBackground. uploadToRootDir succeed:" + ret);
                // Reached after uploadToRootDir returns, whether true or false, so the temporary
                // zip is removed either way. Only an exception escaping that call skips the
                // delete.
                logZipFile.delete();
                return ret;
            } else {
                Logger.i("UploadLogFileProcess", "error !!! tmpFile == null || !tmpFile.exists");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception ends here, so the callback gets false rather than an error object.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (owner.callback != null) {
            owner.callback.onUploadResult(ok);
        }
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
