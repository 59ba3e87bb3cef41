/*
 * Boots the application in Robolectric and checks what the manifest and the main thread provide.
 * The launcher is found through a MAIN/LAUNCHER intent, as a home screen finds it, and is expected
 * to show its version text and privacy dialog. The main executors of the application and of an
 * activity must both run their work on the main looper's thread.
 */
package com.android.smart.tv.cloud189;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.StartActivity;
import com.cn21.ecloud.tv.ui.widget.PrivacyProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void theLauncherStartsWithItsVersionAndThePrivacyDialog() throws Exception {
        assertEquals(ApplicationEx.class, RuntimeEnvironment.getApplication().getClass());
        // The intent is limited to this package and resolved by the package manager, so the test
        // follows the manifest's own launcher entry; if nothing matches, info is null and the next
        // line throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The resolved class is set on the intent, so the activity receives the explicit intent
        // that a launch would deliver.
        main.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        // The class is loaded by the name in the manifest entry rather than referenced directly,
        // so the instanceof check below tests the manifest and not the test's own choice.
        Activity launcher = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();

        assertTrue(launcher instanceof StartActivity);
        assertEquals("客户端版本：1.0", ((TextView) launcher.findViewById(R.id.version_txt)).getText().toString());
        // setup() has already run create, start and resume, so the privacy dialog must already be
        // the latest dialog and showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyProtocolDialog && dialog.isShowing());
    }

    /** What the platform hands to the application's or an activity's main executor runs on the main thread. */
    @Test
    public void mainExecutorsOfTheApplicationAndAnActivityRunOnTheMainThread() {
        // Each lambda records the thread it ran on: slot 0 for the application's executor, slot 1
        // for the activity's.
        final Thread[] ran = new Thread[2];
        RuntimeEnvironment.getApplication().getMainExecutor().execute(() -> ran[0] = Thread.currentThread());
        Robolectric.buildActivity(BaseActivity.class).setup().get().getMainExecutor().execute(() -> ran[1] = Thread.currentThread());
        // Neither runnable runs until the main looper is idled; without this step both slots stay
        // null and both asserts fail.
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), ran[0]);
        assertEquals(Looper.getMainLooper().getThread(), ran[1]);
    }
}
