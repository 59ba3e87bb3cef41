/*
 * Close button handler that finishes the order screen with RESULT_OK, not the cancel result the
 * bind-other-bandwidth button returns.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.view.View;

class OrderEnjoyPackCloseListener implements View.OnClickListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;

    OrderEnjoyPackCloseListener(OrderEnjoyPackActivity orderEnjoyPackActivity) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
    }

    @Override
    public void onClick(View v) {
        orderEnjoyPackActivity.setResult(Activity.RESULT_OK);
        orderEnjoyPackActivity.finish();
    }
}
