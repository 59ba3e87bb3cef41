/*
 * Drives a complete inspection run through the fragment's handler. It posts the start message that
 * clears the previous log, then each result as text. On error or completion it posts the closing
 * message and then calls showResultOnUi.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.nwqa.InspObserver;
import com.cn21.nwqa.result.InspResult;

class PingTracertStatusObserver implements InspObserver {
    final NetWorkPingTracertFragment fragment;

    PingTracertStatusObserver(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    @Override
    public void onStart() {
        // Message 1 resets resultBuilder and the text view before any result is appended.
        fragment.mHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onNextResult(InspResult inspResult, int num) {
        if (inspResult != null) {
            // For a result of type T, the posted text is T, a newline, the result's toString and a
            // newline.
            String stringBuilder = new StringBuilder(inspResult.type).append("\n").append(inspResult.toString()).append("\n").toString();
            fragment.mHandler.obtainMessage(2, stringBuilder).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling posts only the finished message; showResultOnUi is left to the error and
        // completion paths.
        fragment.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onError(Throwable th) {
        // Posting is asynchronous, so the handler may apply this error text after showResultOnUi
        // has already returned.
        fragment.mHandler.obtainMessage(3, th == null ? "null" : th.getMessage()).sendToTarget();
        fragment.showResultOnUi();
    }

    @Override
    public void onComplete() {
        fragment.mHandler.obtainMessage(4).sendToTarget();
        fragment.showResultOnUi();
    }
}
