/*
 * Submits a verification code for a broadband number, together with a mobile number, and tells the
 * loader's listener whether it went through. No data comes back: onVerifySuccess fires when the
 * call returned without throwing, and otherwise onVerifyError gets the caught exception.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class BroadbandVerifyTask extends NormalPriorityTask<Void, Void, Void> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String broadbandNumber;
    final String verifyCode;
    final String mobileNumber;

    BroadbandVerifyTask(FamilyInfoLoader manager, BaseActivity activity, String broadbandNumber, String verifyCode, String mobileNumber) {
        super(activity);
        this.manager = manager;
        this.broadbandNumber = broadbandNumber;
        this.verifyCode = verifyCode;
        this.mobileNumber = mobileNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            loadFamilyService();
            // Any value this call returns is not read; only a thrown exception marks the
            // verification as failed.
            mFamilyService.verifyBroadbandById(broadbandNumber, verifyCode, mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void data) {
        if (manager.activity.isFinishing() || manager.listener == null) {
            return;
        }

        if (error == null) {
            manager.listener.onVerifySuccess();
        } else {
            manager.listener.onVerifyError(error);
        }
    }
}
