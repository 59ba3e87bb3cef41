package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * Checks a broadband number with isGdBroadbandNumber.
 */
class GdBroadbandCheckTask2 extends NormalPriorityTask<Void, Void, Void> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String broadbandNumber;

    GdBroadbandCheckTask2(FamilyInfoLoader manager, BaseActivity activity, String broadbandNumber) {
        super(activity);
        this.manager = manager;
        this.broadbandNumber = broadbandNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            loadFamilyService();
            // Any returned value is discarded. Only an exception counts as failure, and otherwise
            // onGdCheckSuccess is called.
            mFamilyService.isGdBroadbandNumber(broadbandNumber);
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
            manager.listener.onGdCheckSuccess();
        } else {
            manager.listener.onGdCheckError(error);
        }
    }
}
