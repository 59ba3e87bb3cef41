/*
 * Forwards inspection events to the activity's handler as numbered messages, so the text view is
 * changed only from the handler. Each non-null result becomes message 2 with its type line and
 * text. An error becomes message 3 with its message, and both cancel and completion send message
 * 4.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.nwqa.InspObserver;
import com.cn21.nwqa.result.InspResult;

class ShowTxtInspObserver implements InspObserver {
    final ShowTxtActivity showTxtActivity;

    ShowTxtInspObserver(ShowTxtActivity showTxtActivity) {
        this.showTxtActivity = showTxtActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
        showTxtActivity.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onComplete() {
        showTxtActivity.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onError(Throwable throwable) {
        // A null throwable sends the text "null". A null getMessage passes a null obj, which
        // StringBuilder.append writes as "null".
        showTxtActivity.mHandler.obtainMessage(3, throwable == null ? "null" : throwable.getMessage()).sendToTarget();
    }

    @Override
    public void onNextResult(InspResult result, int index) {
        if(result != null) {
            StringBuilder sb = new StringBuilder(result.type).append("\n")
                    .append(result.toString())
                    .append("\n");
            showTxtActivity.mHandler.obtainMessage(2, sb.toString()).sendToTarget();
        }
    }
}
