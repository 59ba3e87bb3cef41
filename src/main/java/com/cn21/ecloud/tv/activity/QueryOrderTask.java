package com.cn21.ecloud.tv.activity;

import com.cn21.base.util.Logger;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyList;

/**
 * Asks the family cloud for the current family's order state: 1 when it is a formal (ordered, type
 * 2) family, 0 otherwise. The state and the button text reach the order screen.
 */
class QueryOrderTask extends BaseServiceTask<Void, Void, Integer> {
    private final OrderActivity orderActivity;
    private final FamilyManager session;

    QueryOrderTask(BaseActivity activity, OrderActivity orderActivity, FamilyManager session) {
        super(activity, 1); // the family cloud's service, whichever cloud is shown
        this.orderActivity = orderActivity;
        this.session = session;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            loadFamilyService();
            FamilyList list = mFamilyService.getFamilyList();
            for (Family family : list.familyList) {
                if (family.id == session.getCurrentFamilyId()) {
                    return family.type == 2L ? 1 : 0;
                }
            }
        } catch (Exception e) {
            Logger.logException("查询订购状态", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer state) {
        if (state == null || orderActivity.isFinishing()) {
            return;
        }
        orderActivity.orderState = state;
        orderActivity.updateConfirmButton(state);
    }
}
