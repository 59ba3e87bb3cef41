package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn21.android.util.AutoCancelController;
import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.base.ApplicationEx;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.concurrent.Executor;

/**
 * Base of the app's fragments: the tasks it registers are cancelled when it is destroyed, and its
 * host screen asks it through the hooks below about back presses and refreshes.
 */
public class BaseFragment extends RxFragment {

    private final AutoCancelController mTaskManager = new AutoCancelController();

    @Override
    public void onDestroy() {
        mTaskManager.clean();
        super.onDestroy();
    }

    /** The app's background pool (not the main thread). */
    public Executor getMainExecutor() {
        return ApplicationEx.app.getWorkExecutor();
    }

    /** Cancelled when this fragment is destroyed. */
    public void autoCancel(Cancellable task) {
        mTaskManager.addTask(task);
    }

    public void registerTask(Cancellable task) {
        mTaskManager.addTask(task);
    }

    /** True once the fragment has left its screen or the screen is finishing. */
    public boolean isFinishing() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || isRemoving() || isDetached();
    }

    /** Reloads what the fragment shows. */
    public void refresh() {
    }

    /** Returns true when the fragment has handled the back key itself. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean isInterceptingBack() {
        return false;
    }

    /** Moves the focus back to the top of the list; true when it moved. */
    public boolean scrollToTop() {
        return false;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean shouldRestoreFocus() {
        return false;
    }

    /** Restores the input state saved with the host screen. */
    public void restoreState(Bundle savedInstanceState) {
    }
}
