/*
 * Submits a broadband number with its auth code and parameter to the family service. It reports to
 * the BroadbandManager's callback whether that call threw; no value comes back, so success only
 * means broadbandAuth returned normally.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class BroadbandAuthTask extends NormalPriorityTask<Void, Void, Void> {
    private Exception error;
    BroadbandManager owner;
    final String bandNumber;
    final String authCode;
    final String authParam;

    BroadbandAuthTask(BroadbandManager owner, BaseActivity activity,
                      String bandNumber, String authCode, String authParam) {
        super(activity);
        this.owner = owner;
        this.bandNumber = bandNumber;
        this.authCode = authCode;
        this.authParam = authParam;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            loadFamilyService();
            mFamilyService.broadbandAuth(bandNumber, authCode, authParam);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }

    @Override protected void onPostExecute(Void result) {
        // The callback is read from the owner when the task finishes, and nothing is delivered
        // once the activity is finishing.
        if (!owner.activity.isFinishing() && owner.callback != null) {
            if (error == null) {
                owner.callback.onAuthSuccess();
            } else {
                owner.callback.onAuthError(error);
            }
        }
    }
}
