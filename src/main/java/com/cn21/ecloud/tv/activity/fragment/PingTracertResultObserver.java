/*
 * Forwards inspection callbacks to the fragment's handler as numbered messages and never calls
 * showResultOnUi. onStart posts nothing, so a run observed through this class does not clear the
 * earlier log.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.nwqa.InspObserver;
import com.cn21.nwqa.result.InspResult;

class PingTracertResultObserver implements InspObserver {
    final NetWorkPingTracertFragment fragment;

    PingTracertResultObserver(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNextResult(InspResult inspResult, int num) {
        if (inspResult != null) {
            // Type, newline, toString and newline keep successive results separated in the
            // appended log.
            String stringBuilder = new StringBuilder(inspResult.type).append("\n").append(inspResult.toString()).append("\n").toString();
            fragment.mHandler.obtainMessage(2, stringBuilder).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        // Cancel and complete both post message 4, which hides the loading view.
        fragment.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onError(Throwable th) {
        // A null throwable becomes the text "null" rather than a null object.
        fragment.mHandler.obtainMessage(3, th == null ? "null" : th.getMessage()).sendToTarget();
    }

    @Override
    public void onComplete() {
        fragment.mHandler.obtainMessage(4).sendToTarget();
    }
}
