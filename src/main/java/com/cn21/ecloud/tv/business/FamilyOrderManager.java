/*
 * Starts pack orders through OrderEnjoyPackTask and holds the activity and callback that the task
 * reads when it finishes.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.lib.common.AsyncTaskBase;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

public class FamilyOrderManager {

    OrderCallback callback;
    BaseActivity activity;

    public FamilyOrderManager(BaseActivity activity, OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public AsyncTaskBase orderEnjoyPack(String packId, int packType, String provinceCode, String areaCode, String cityName) {
        BaseServiceTask<Void, Void, Family> task = new OrderEnjoyPackTask(this, this.activity, provinceCode, areaCode, cityName, packId, packType);
        // Registered before execution, so the activity already tracks the task when it starts on
        // the work executor.
        this.activity.addTask(task);
        task.executeOn(this.activity.getWorkExecutor());
        return task;
    }

    public interface OrderCallback {
        void onSuccess(Family family);

        void onError(Exception exception);
    }

    /**
     * No-op implementation of both methods, so a caller can override only the one it needs.
     */
    public static class OrderCallbackAdapter implements OrderCallback {

        @Override
        public void onSuccess(Family family) {
        }

        @Override
        public void onError(Exception exception) {
        }
    }

}
