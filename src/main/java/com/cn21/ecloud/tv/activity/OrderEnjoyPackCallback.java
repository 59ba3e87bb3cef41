/*
 * Handles the outcome of ordering a pack for the order activity. A non-null family moves on to
 * renaming it. A null family, a non-response exception or an unrecognized reason code hides
 * loading and shows a failure toast. Reason codes 104 and 106 open dedicated dialogs instead.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.business.FamilyOrderManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.base.util.Logger;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class OrderEnjoyPackCallback extends FamilyOrderManager.OrderCallbackAdapter {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;

    OrderEnjoyPackCallback(OrderEnjoyPackActivity orderEnjoyPackActivity) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
    }

    /**
     *
     * @param family  create result , if family == null then create operation is failed, otherwise is
     *                accept.
     */
    @Override
    public void onSuccess(Family family) {
        if (family != null) {
            Logger.i("OrderEnjoyPack","order enjoy pack operation is accept");
            // Unlike the failure paths, this path leaves loading showing when it moves on to the
            // rename step.
            orderEnjoyPackActivity.goToRenameFamily(family);
        } else {
            orderEnjoyPackActivity.dismissLoading();
            Analytics.showShortToast(orderEnjoyPackActivity, "订购失败，请稍后再试");
            Logger.w("OrderEnjoyPack","order enjoy pack failed with result : " + family);
        }
    }

    @Override
    public void onError(Exception e) {
        orderEnjoyPackActivity.dismissLoading();
        // Only a FamilyResponseException carries a reason code. Any other exception, including
        // null, gets the generic failure toast.
        if(e != null && e instanceof FamilyResponseException) {
            int errCode = ((FamilyResponseException) e).getReason();
            // Reason 104 opens the ordering-in-progress dialog and 106 the already-ordered dialog;
            // every other code gets the generic toast.
            if (errCode == 104) {
                orderEnjoyPackActivity.showOrderingInProgressDialog();
            } else if (errCode == 106) {
                orderEnjoyPackActivity.showAlreadyOrderedDialog();
            } else {
                Analytics.showShortToast(orderEnjoyPackActivity, "订购失败，请稍后再试");
            }
        } else {
            Analytics.showShortToast(orderEnjoyPackActivity, "订购失败，请稍后再试");
        }
        // The failure is logged on every error path, after the on-screen feedback.
        Logger.w("OrderEnjoyPack","order enjoy pack failed with : " + e);
    }
}
