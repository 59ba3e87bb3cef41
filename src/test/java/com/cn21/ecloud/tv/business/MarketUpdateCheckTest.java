package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The market update check of the main page (UpdateChecker): with no market app on the box the
 * bind gets no service and the check reports its failure code 201, which the handler turns into
 * onError.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketUpdateCheckTest {

    @Test
    public void checkWithoutMarketAppReportsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final int[] errors = {0};
        final boolean[] result = {false};
        UpdateChecker checker = new UpdateChecker(app, new UpdateChecker.UpdateCallback() {
            @Override
            public void onResult(UpdateChecker c, boolean needUpdate) {
                result[0] = true;
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        }, 1);
        checker.checkUpdate();
        // The check task waits 2 s for the bind on its own thread, then posts 201 to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (errors[0] == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, errors[0]);
        assertFalse(result[0]);
    }
}
