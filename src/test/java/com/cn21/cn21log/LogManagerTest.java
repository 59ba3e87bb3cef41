package com.cn21.cn21log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.smart.tv.cloud189.LocalCloud;
import com.cn21.ecloud.base.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The log collector takes lines on its worker thread, writes them to the day's file and rolls its
 * folder: day files older than 30 days go, newer ones stay.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void loggedLineGoesToTheDayFileAndOldDaysRollOut() throws Exception {
        LogManager.instance = null;
        // The writer is made once a process; an earlier test's would still point at its own folder.
        Field writer = LoganDelegate.class.getDeclaredField("instance");
        writer.setAccessible(true);
        writer.set(null, null);
        LogManager.getInstance().init(ApplicationEx.app, new LogConfig());
        File external = ApplicationEx.app.getExternalFilesDir(null);
        File dir = new File(external != null ? external : ApplicationEx.app.getFilesDir(), "logan_v1");
        dir.mkdirs();
        // The device has room: the worker writes only while more than 50 MiB are free.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        final File old = new File(dir, String.valueOf(ClogUtils.getTodayStartMillis() - 40L * 24 * 3600 * 1000));
        File recent = new File(dir, String.valueOf(ClogUtils.getTodayStartMillis() - 2L * 24 * 3600 * 1000));
        assertTrue(old.createNewFile());
        assertTrue(recent.createNewFile());

        final File today = new File(dir, String.valueOf(ClogUtils.getTodayStartMillis()));

        LogManager.getInstance().log(Log.INFO, "VersionInfo", "upgrade: 0");
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return today.exists() && new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8)
                        .contains("VersionInfo: upgrade: 0");
            }
        });
        assertTrue(!old.exists());
        assertTrue(recent.exists());
    }

    /** Lines coming every half minute don't put off the next look at the free room past a minute. */
    @Test
    @Config(instrumentedPackages = "com.cn21.cn21log.LogWorker") // its clock is the test's
    public void freeRoomIsLookedAtAgainAMinuteAfterTheLastLook() throws Exception {
        LogManager.instance = null;
        Field writer = LoganDelegate.class.getDeclaredField("instance");
        writer.setAccessible(true);
        writer.set(null, null);
        LogManager.getInstance().init(ApplicationEx.app, new LogConfig());
        Field proxy = LogManager.class.getDeclaredField("proxy");
        proxy.setAccessible(true);
        final LogWorker worker = ((LogProxy) proxy.get(LogManager.getInstance())).logThread;
        Callable<Boolean> done = () -> worker.actionQueue.isEmpty() && worker.getState() == Thread.State.WAITING;
        File external = ApplicationEx.app.getExternalFilesDir(null);
        File dir = new File(external != null ? external : ApplicationEx.app.getFilesDir(), "logan_v1");
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        String[] lines = {"first", "second", "third"};
        long[] waits = {61, 30, 40};
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(waits[i]));
            LogManager.getInstance().log(Log.INFO, "Line", lines[i]);
            LocalCloud.idleUntil(done);
            // The disk fills after the first line.
            ShadowStatFs.registerStats(dir, 100000, 1000, 1000);
        }
        String text = new String(Files.readAllBytes(new File(dir, String.valueOf(ClogUtils.getTodayStartMillis())).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text.contains("Line: first") && text.contains("Line: second"));
        assertFalse(text.contains("Line: third"));
    }
}
