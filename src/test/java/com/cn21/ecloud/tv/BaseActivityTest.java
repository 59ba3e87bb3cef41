/*
 * Checks two parts of the app's base activity. When it is destroyed, the tasks tied to its
 * lifetime are cancelled or disposed and it leaves the activity stack. The debug-info helper adds
 * a floating message window and removes it on hide. The window is found by scanning the views that
 * the window manager shadow records.
 */
package com.cn21.ecloud.tv;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.cache.DebugInfoHelper;
import com.cn21.ecloud.tv.ui.widget.FloatMessageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Counts cancel calls, so the test can tell a task cancelled once from one never cancelled.
     */
    static class CountingTask implements Cancellable {
        int cancelled;

        @Override
        public void cancel() {
            cancelled++;
        }
    }

    @Test
    public void registeredTasksAreCancelledOnDestroyAndUnregisteredOnesAreNot() {
        // Activities of earlier tests may still stand in the stack.
        Object before = ActivityStack.getInstance().topActivity();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        // The new activity goes on top of the stack on creation; the last assertion checks that it
        // comes off again on destroy.
        assertSame(activity, ActivityStack.getInstance().topActivity());

        CountingTask autoCancelled = new CountingTask();
        CountingTask added = new CountingTask();
        CountingTask removed = new CountingTask();
        Disposable subscription = Disposables.empty();
        activity.autoCancel(autoCancelled);
        activity.addTask(added);
        activity.registerTask(removed);
        // Unregistering before destroy takes the task out of what the activity cancels.
        activity.unregisterTask(removed);
        // registerTask also takes an Rx Disposable, which destroy disposes instead of cancelling.
        activity.registerTask(subscription);

        // Runs the activity through the usual teardown order instead of jumping straight to
        // destroy.
        controller.pause().stop().destroy();

        assertTrue(activity.isDestroy);
        assertTrue(autoCancelled.cancelled == 1 && added.cancelled == 1);
        assertTrue(removed.cancelled == 0);
        assertTrue(subscription.isDisposed());
        assertSame(before, ActivityStack.getInstance().topActivity());
    }

    /** The photo viewers' debug overlay: a floating window with the message, gone again on hide. */
    @Test
    public void debugInfoShowsItsMessageInAFloatingWindowAndHidesIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DebugInfoHelper debug = new DebugInfoHelper(activity);
        debug.showDebugInfo("avgSpd : 12KB/s");
        // Lets work queued on the main looper run before the window list is read; the same step
        // follows the hide.
        ShadowLooper.idleMainLooper();
        FloatMessageView window = floatingWindow();
        // endsWith leaves room for any text the view puts before the message.
        assertTrue(((TextView) window.findViewById(R.id.msg)).getText().toString().endsWith("avgSpd : 12KB/s"));

        debug.hideDebugInfo();
        ShadowLooper.idleMainLooper();
        assertNull(floatingWindow());
        debug.destroy();
    }

    /**
     * Returns the first FloatMessageView among the windows the shadow window manager holds, or
     * null once none is left.
     */
    private static FloatMessageView floatingWindow() {
        WindowManagerImpl windows = (WindowManagerImpl) ApplicationEx.app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatMessageView) {
                return (FloatMessageView) view;
            }
        }
        return null;
    }
}
