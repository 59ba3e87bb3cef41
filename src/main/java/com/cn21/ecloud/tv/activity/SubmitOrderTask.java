package com.cn21.ecloud.tv.activity;

import com.cn21.base.util.Logger;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

/**
 * Orders the family pack (the zero-yuan type 1) for the signed-in account, in the account's own
 * province and area. On success the screen shows the ordered state; a refusal shows the order
 * screens' failure toast.
 */
class SubmitOrderTask extends BaseServiceTask<Void, Void, Family> {
    private final OrderActivity orderActivity;
    private final FamilyManager session;

    SubmitOrderTask(BaseActivity activity, OrderActivity orderActivity, FamilyManager session) {
        super(activity, 1); // the family cloud's service, whichever cloud is shown
        this.orderActivity = orderActivity;
        this.session = session;
    }

    @Override
    protected Family doInBackground(Void... params) {
        try {
            loadFamilyService();
            MobileInfo info = mFamilyService.getMobileInfo();
            return mFamilyService.orderEnjoyPack(session.getSession().getLoginName(), 1, info.provinceCode, info.areaCode);
        } catch (Exception e) {
            Logger.logException("订购", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Family family) {
        if (orderActivity.isFinishing()) {
            return;
        }
        if (family == null) {
            Analytics.showShortToast(orderActivity, "订购失败，请稍后再试");
            return;
        }
        orderActivity.orderState = 1;
        orderActivity.updateConfirmButton(1);
    }
}
