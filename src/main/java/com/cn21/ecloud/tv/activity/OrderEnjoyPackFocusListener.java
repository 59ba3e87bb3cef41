/*
 * Gives the order screen its focus zoom. On each global focus change, the view saved in the
 * activity's contentView field is scaled back to normal and the newly focused view is enlarged to
 * 1.2. Each of the two pack item names is drawn in fake bold only while its own item holds focus.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.android.smart.tv.cloud189.R;

class OrderEnjoyPackFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;

    OrderEnjoyPackFocusListener(OrderEnjoyPackActivity orderEnjoyPackActivity) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (orderEnjoyPackActivity.contentView != null) {
            orderEnjoyPackActivity.contentView.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
        if (newFocus != null) {
            int resId = newFocus.getId();
            if (resId == R.id.btn_bind_other_bandwidth) {
                // The bind-other-bandwidth button is neither scaled nor allowed to change the bold
                // state, and returning here also skips saving it as contentView.
                return;
            }
            newFocus.animate().scaleX(1.2f).scaleY(1.2f).start();
            if (resId == R.id.ten_yuan_item_layout) {
                orderEnjoyPackActivity.tenYuanItemNameTv.getPaint().setFakeBoldText(true);
            } else {
                orderEnjoyPackActivity.tenYuanItemNameTv.getPaint().setFakeBoldText(false);
            }
            if (resId == R.id.zero_yuan_item_layout) {
                orderEnjoyPackActivity.zeroYuanItemNameTv.getPaint().setFakeBoldText(true);
            } else {
                orderEnjoyPackActivity.zeroYuanItemNameTv.getPaint().setFakeBoldText(false);
            }
        }
        // The saved view is the one shrunk back on the next focus change; a null newFocus is saved
        // too, and the null check above then skips the shrink.
        orderEnjoyPackActivity.contentView = newFocus;
    }
}
