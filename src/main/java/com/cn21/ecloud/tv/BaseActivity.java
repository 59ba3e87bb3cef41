package com.cn21.ecloud.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cn21.android.util.AutoCancelController;
import com.cn21.android.util.Cancellable;
import com.cn21.common.util.TaskContext;
import com.cn21.common.util.TaskController;
import com.cn21.common.util.TaskExecutor;
import com.cn21.common.util.TaskManager;
import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.FamilySpaceHolder;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.util2.Analytics;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Executor;

/**
 * Base of the app's screens. It owns the tasks the screen starts (one task owner, handed to the
 * loaders under several names) and cancels them when the screen is destroyed, keeps the screen in
 * the ActivityStack, and saves the family and session state across a process restart.
 */
public class BaseActivity extends RxFragmentActivity {

    /** Set once onDestroy has run. */
    public boolean isDestroy = false;

    /** Handler on the main looper; its callbacks are dropped on destroy. */
    public Handler handler = new Handler();

    /**
     * Calls onLine/offLine when the connectivity changes and showTime on each minute tick, for the
     * screens that register it for CONNECTIVITY_ACTION and ACTION_TIME_TICK.
     */
    protected BroadcastReceiver netChangerReceiver = new NetChangeReceiver(this);

    private final AutoCancelController mTaskManager = new AutoCancelController();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FamilyManager.restoreFromBundle(savedInstanceState);
        LastSessionStore.restoreFromBundle(savedInstanceState);
        FamilySpaceHolder.restoreFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        Analytics.recordScreenMetrics(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FamilyManager.saveToBundle(outState);
        LastSessionStore.saveToBundle(outState);
        FamilySpaceHolder.saveToBundle(outState);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        mTaskManager.clean();
        mDisposables.clear();
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // Executors: all run off the main thread.

    public Executor getSerialExecutor() {
        return ApplicationEx.app.getSerialExecutor();
    }

    /** The app's background pool (not the main thread). */
    public Executor getWorkExecutor() {
        return ApplicationEx.app.getWorkExecutor();
    }

    public Executor getPicExcutor() {
        return ApplicationEx.app.getPicExcutor();
    }

    public Executor getTransferExecutor() {
        return ApplicationEx.app.getTransferExecutor();
    }

    /** Runs tasks on a shared pool and keeps them until this screen is destroyed. */
    public TaskExecutor getTaskExecutor() {
        return mTaskManager;
    }

    // The one task owner of this screen, under the names its users know it by. Callers pass one
    // name where another is asked for, so each returns the type that is all of them.

    public AutoCancelController getAutoCancelController() {
        return mTaskManager;
    }

    public AutoCancelController getTaskManager() {
        return mTaskManager;
    }

    public AutoCancelController getTaskContext() {
        return mTaskManager;
    }

    public AutoCancelController getSessionContext() {
        return mTaskManager;
    }

    public AutoCancelController getTaskController() {
        return mTaskManager;
    }

    public AutoCancelController getLoaderContext() {
        return mTaskManager;
    }

    public TaskOwner getTaskOwner() {
        return mTaskManager;
    }

    // Tasks registered here are cancelled when the screen is destroyed.

    public void autoCancel(Cancellable task) {
        mTaskManager.addTask(task);
    }

    public void addTask(Cancellable task) {
        mTaskManager.addTask(task);
    }

    public void registerTask(Cancellable task) {
        mTaskManager.addTask(task);
    }

    public void runTask(Cancellable task) {
        mTaskManager.addTask(task);
    }

    public void registerTask(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void removeAutoCancel(Cancellable task) {
        mTaskManager.removeTask(task);
    }

    public void removeTask(Cancellable task) {
        mTaskManager.removeTask(task);
    }

    public void unregisterTask(Cancellable task) {
        mTaskManager.removeTask(task);
    }

    /** The network is available again. */
    public void onLine() {
    }

    /** The network was lost. */
    public void offLine() {
    }

    /** A minute has passed: screens showing a clock refresh it. */
    public void showTime() {
    }

    static class NetChangeReceiver extends BroadcastReceiver {
        final BaseActivity activity;

        NetChangeReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                activity.showTime();
            } else if (Analytics.isNetworkAvailable(context)) {
                activity.onLine();
            } else {
                activity.offLine();
            }
        }
    }
}
