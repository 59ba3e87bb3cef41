/*
 * Checks a broadband number with the family service's isGdBroadbandNumber call and reports to the
 * BroadbandManager's onGdCheckSuccess or onGdCheckError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class GdBroadbandCheckTask extends NormalPriorityTask<Void, Void, Void> {
    private Exception error;
    BroadbandManager owner;
    final String bandNumber;

    GdBroadbandCheckTask(BroadbandManager owner, BaseActivity activity, String bandNumber) {
        super(activity);
        this.owner = owner;
        this.bandNumber = bandNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            loadFamilyService();
            // The call's return value, if any, is ignored; only whether it throws decides the
            // outcome, so a normal return counts as success.
            mFamilyService.isGdBroadbandNumber(bandNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return null;
    }

    @Override protected void onPostExecute(Void result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            if (error == null) {
                owner.callback.onGdCheckSuccess();
            } else {
                owner.callback.onGdCheckError(error);
            }
        }
    }
}
