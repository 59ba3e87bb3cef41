package com.android.smart.tv.cloud189;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the local cloud server (LocalCloud), boots the app in
 * Robolectric on a TV's screen, launches the launcher activity from its intent, runs the main looper, follows the
 * screens it starts, prints the texts on screen and writes target/start.png.
 * Left out of the test run; started alone with -Dtest=StartHarness.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = LocalCloud.TV)
public class StartHarness {

    @Test
    public void start() throws Exception {
        LocalCloud.start();
        Application app = RuntimeEnvironment.getApplication();
        // A device with room: Robolectric's StatFs reports no free space, and the log SDK writes only past 50 MiB.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        String name = info.activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + name + " isn't built yet");
            return;
        }
        main.setClassName(app, name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
        Activity shown = controller.get();
        Intent next = settle(shown);
        while (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(c, next).setup().get();
            next = settle(shown);
        }
        System.out.println("screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }
        // Drawn at the TV screen's size.
        LocalCloud.layout(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper while the screen's background work lands, until it starts another
     * screen (at most 10 s). The privacy dialog and the guide of a first start are gone through as
     * the user would.
     */
    private static Intent settle(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.private_protocal) != null) {
                printTexts(dialog.getWindow().getDecorView());
                System.out.println("accepting the privacy dialog");
                dialog.findViewById(R.id.btn_dialog_cancel).performClick();
            }
            Thread.sleep(100);
            // The app's own services that the screen starts run, as the device runs them (another app's aren't here).
            for (Intent service; (service = Shadows.shadowOf(activity).getNextStartedService()) != null; ) {
                ResolveInfo own = activity.getPackageManager().resolveService(service, 0);
                if (own == null || !activity.getPackageName().equals(own.serviceInfo.packageName)) {
                    continue;
                }
                System.out.println("service: " + own.serviceInfo.name);
                Robolectric.buildService(Class.forName(own.serviceInfo.name).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null && i % 10 == 9 && activity.findViewById(R.id.beginner_guide_iv_1) != null) {
                // The first start's guide waits for key presses: OK goes through its pages.
                System.out.println("pressing OK on the guide");
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            }
        }
        return next;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
