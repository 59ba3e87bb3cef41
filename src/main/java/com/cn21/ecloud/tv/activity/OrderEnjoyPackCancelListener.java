/*
 * Dialog cancel handler that calls cancel on the AsyncTaskBase it was given, so cancelling the
 * dialog also cancels the task started alongside it.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

import com.cn21.base.util.AsyncTaskBase;

class OrderEnjoyPackCancelListener implements DialogInterface.OnCancelListener {
    final OrderEnjoyPackActivity orderEnjoyPackActivity;
    final AsyncTaskBase task;

    OrderEnjoyPackCancelListener(OrderEnjoyPackActivity orderEnjoyPackActivity, AsyncTaskBase task) {
        this.orderEnjoyPackActivity = orderEnjoyPackActivity;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
