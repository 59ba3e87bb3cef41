/*
 * Starts an update check and shows the update-confirmation dialog. One of three backends is chosen
 * by UpgradeModeManager, and each reports to mHandler. mHandler is an UpdateHandler that turns the
 * reply codes into UpdateCallback calls. update() builds the dialog, and its confirm button sends
 * the update request through the same backend choice.
 */
package com.cn21.ecloud.tv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.cn21.ecloud.base.UpgradeModeManager;

public class UpdateChecker {

    private int mode;
    Context mContext;
    UpdateCallback callback;
    /**
     * The Handler is created with the object, so it uses the constructing thread's Looper. That
     * thread must have one, and the callbacks run there.
     */
    Handler mHandler = new UpdateHandler(this);

    public UpdateChecker(Context context, UpdateCallback callback,int mode) {
        this.mContext = context;
        this.callback = callback;
        this.mode = mode;
    }

    public void checkUpdate() {
        if (UpgradeModeManager.isUpgradeMode3()) {
            // The application context goes to the backend here rather than mContext.
            AppOperateHelper.checkUpdate(mContext.getApplicationContext(),mHandler);
        } else if (UpgradeModeManager.isUpgradeMode4()) {
            AppOperateManager.INSTANCE.checkUpdate(mContext.getApplicationContext(), mHandler);
        } else{
            // Any mode other than 3 and 4 uses AppOperateServiceHolder.
            AppOperateServiceHolder.checkUpdate(mContext.getApplicationContext(), mHandler);
        }
    }

    public void update() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本，请确认更新：");
        builder.setMessage("确认更新后，您可继续使用，系统将为您自动升级，更新完成后会为您打开新版本，请知悉，谢谢！");
        builder.setPositiveButton("更新", new UpdateConfirmListener(this));
        builder.setNegativeButton("取消", new UpdateCancelListener(this));
        AlertDialog dialog = builder.create();
        // A touch outside the dialog will not close it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface UpdateCallback {
        void onResult(UpdateChecker checker, boolean needUpdate);
        void onError();
    }
}
