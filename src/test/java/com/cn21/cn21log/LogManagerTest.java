package com.cn21.cn21log;

import static org.junit.Assert.assertTrue;

import com.android.smart.tv.cloud189.LocalCloud;
import com.cn21.ecloud.base.ApplicationEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The log collector takes lines on its worker thread and rolls its folder: day files older than
 * 30 days go, newer ones stay. Without the native Logan writer the lines are not written out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void loggingRollsOutDayFilesOlderThanThirtyDays() throws Exception {
        LogManager.instance = null;
        LogManager.getInstance().init(ApplicationEx.app, new LogConfig());
        File external = ApplicationEx.app.getExternalFilesDir(null);
        File dir = new File(external != null ? external : ApplicationEx.app.getFilesDir(), "logan_v1");
        dir.mkdirs();
        final File old = new File(dir, String.valueOf(ClogUtils.getTodayStartMillis() - 40L * 24 * 3600 * 1000));
        File recent = new File(dir, String.valueOf(ClogUtils.getTodayStartMillis() - 2L * 24 * 3600 * 1000));
        assertTrue(old.createNewFile());
        assertTrue(recent.createNewFile());

        LogManager.getInstance().log(2, "Player", "started");
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.exists();
            }
        });
        assertTrue(recent.exists());
    }
}
