/*
 * Starts the broadband and family-creation tasks for one activity and routes their results to a
 * single BroadbandCallback. Each public method builds a task that holds this manager, registers it
 * with the activity, starts it on the activity's work executor and returns it to the caller. The
 * tasks read activity and callback from this manager when they finish, and skip delivery when the
 * activity is finishing or the callback is null.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;

public class BroadbandManager {
    BaseActivity activity;
    /**
     * Read by each task at completion rather than copied when the task starts.
     */
    BroadbandCallback callback;

    public BroadbandManager(BaseActivity activity, BroadbandCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public AsyncTaskBase fetchBroadbandInfo() {
        NormalPriorityTask<Void, Void, BroadbandInfo> task =
                new BroadbandInfoTask(this, activity);
        // Here the task object itself is registered before start, whereas FamilyListLoader and
        // FamilyMemberManager register the value that start returns.
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase authBroadband(String bandNumber, String authCode, String authParam) {
        NormalPriorityTask<Void, Void, Void> task = new BroadbandAuthTask(this,
                activity, bandNumber, authCode, authParam);
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase queryBroadbandInfo(String bandNumber) {
        NormalPriorityTask<Void, Void, BroadbandInfo> task = new BroadbandQueryTask(this,
                activity, bandNumber);
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase checkGdBroadbandNumber(String bandNumber) {
        NormalPriorityTask<Void, Void, Void> task = new GdBroadbandCheckTask(this,
                activity, bandNumber);
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase createFamily() {
        NormalPriorityTask<Void, Void, Family> task = new CreateFamilyTask(this, activity);
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    public AsyncTaskBase createFormalFamily(String account, String password) {
        NormalPriorityTask<Void, Void, Family> task = new CreateFormalFamilyTask(this,
                activity, account, password);
        activity.registerTask(task);
        task.start(activity.getWorkExecutor());
        return task;
    }

    /**
     * Methods come in success and error pairs, and each task calls at most one method of its own
     * pair. The info, query, create and formal-create tasks judge success by a non-null result, so
     * their error methods can receive null when the service returned null without throwing.
     */
    public interface BroadbandCallback {
        void onAuthSuccess();
        void onGdCheckSuccess();
        void onBroadbandInfo(BroadbandInfo broadbandInfo);
        void onBroadbandQueried(BroadbandInfo broadbandInfo);
        void onFamilyCreated(Family family);
        void onFormalFamilyCreated(Family family);
        void onBroadbandInfoError(Exception e);
        void onAuthError(Exception e);
        void onCreateFamilyError(Exception e);
        void onCreateFormalFamilyError(Exception e);
        void onGdCheckError(Exception e);
        void onQueryError(Exception e);
    }

    /**
     * Gives every callback method an empty body, so a caller can subclass it and override only the
     * results it handles.
     */
    public static class BroadbandCallbackAdapter implements BroadbandCallback {
        @Override public void onBroadbandInfo(BroadbandInfo broadbandInfo) {}

        @Override public void onBroadbandInfoError(Exception e) {}

        @Override public void onAuthSuccess() {}

        @Override public void onAuthError(Exception e) {}

        @Override public void onBroadbandQueried(BroadbandInfo broadbandInfo) {}

        @Override public void onQueryError(Exception e) {}

        @Override public void onGdCheckSuccess() {}

        @Override public void onGdCheckError(Exception e) {}

        @Override public void onFamilyCreated(Family family) {}

        @Override public void onCreateFamilyError(Exception e) {}

        @Override public void onFormalFamilyCreated(Family family) {}

        @Override public void onCreateFormalFamilyError(Exception e) {}
    }
}
