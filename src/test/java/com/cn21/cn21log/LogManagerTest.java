package com.cn21.cn21log;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.smart.tv.cloud189.LocalCloud;
import com.cn21.ecloud.base.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
}
