/*
 * Forwards network-inspection events to the text activity's handler as messages. Each non-null
 * result becomes message 2, carrying its type and toString text on separate lines. An error
 * becomes message 3, carrying the exception message, or the text "null" when the exception itself
 * is null. Cancel and completion both send message 4, and onStart sends nothing.
 */
package com.cn21.yj.activity;

import com.cn21.nwqa.InspObserver;
import com.cn21.nwqa.result.InspResult;

class InspectionObserver implements InspObserver {
    @Override
    public void onStart() {
        // 开始扫描
    }

    @Override
    public void onNextResult(InspResult inspResult, int index) {
        if (inspResult != null) {
            StringBuilder sb = new StringBuilder(inspResult.type).append("\n").append(inspResult.toString()).append("\n");
            this.activity.mHandler.obtainMessage(2, sb.toString()).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        // 网络质量检测取消
        this.activity.mHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onError(Throwable e) {
        // 网络质量检测错误
        this.activity.mHandler.obtainMessage(3, e == null ? "null" : e.getMessage()).sendToTarget();
    }

    @Override
    public void onComplete() {
        // 网络质量检测完成
        this.activity.mHandler.obtainMessage(4).sendToTarget();
    }

    final ShowTxtActivity activity;
    InspectionObserver(ShowTxtActivity activity) {
        this.activity = activity;
    }
}
