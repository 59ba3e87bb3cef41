/*
 * Relays inspection callbacks to the fragment's handler as numbered messages. When a run ends with
 * an error or completes, it also calls showResultOnUi on the fragment. onStart posts nothing, so a
 * run seen only through this observer does not clear the earlier log.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.nwqa.InspObserver;
import com.cn21.nwqa.result.InspResult;

class PingTracertFinishObserver implements InspObserver {
    final NetWorkPingTracertFragment fragment;

    PingTracertFinishObserver(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNextResult(InspResult inspResult, int num) {
        if (inspResult != null) {
            // Each result becomes its type, a newline, its toString text and a trailing newline,
            // so results appended one after another stay on separate lines.
            String stringBuilder = new StringBuilder(inspResult.type).append("\n").append(inspResult.toString()).append("\n").toString();
            fragment.mHandler.obtainMessage(2, stringBuilder).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported with the same finished message as completion but, unlike
        // onComplete, skips showResultOnUi.
        fragment.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onError(Throwable th) {
        // A null throwable is sent as the literal text "null", so the handler still has something
        // to append.
        fragment.mHandler.obtainMessage(3, th == null ? "null" : th.getMessage()).sendToTarget();
        fragment.showResultOnUi();
    }

    @Override
    public void onComplete() {
        fragment.mHandler.obtainMessage(4).sendToTarget();
        fragment.showResultOnUi();
    }
}
