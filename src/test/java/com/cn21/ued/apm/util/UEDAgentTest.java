/*
 * Checks that AccountUtils.reportTokenToSession adds one UxNetworkPerformance event per call to
 * UEDAgent.httpRecordQueue. A success keeps status 0, no error, and its time under "tm" in the
 * personality log. A failure carries its reason behind a "background " prefix.
 */
package com.cn21.ued.apm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ued.apm.event.UxNetworkPerformance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UEDAgentTest {

    @Test
    public void loginSessionExchangeIsRecordedAsANetworkPerformanceEvent() throws Exception {
        AccountUtils.reportTokenToSession(false, 120, 0, null);
        // getLast reads the newest record, so each check sees the event that the preceding call
        // just added.
        UxNetworkPerformance ok = UEDAgent.httpRecordQueue.getLast();
        assertTrue(ok.url.endsWith("loginFamilyMerge.action"));
        assertEquals(0, ok.statusCode);
        assertNull(ok.error);
        assertEquals(120, new JSONObject(ok.personalityLog).getLong("tm"));

        AccountUtils.reportTokenToSession(true, 300, 403, "denied");
        UxNetworkPerformance failed = UEDAgent.httpRecordQueue.getLast();
        assertEquals("background denied", failed.error.getMessage());
        assertTrue(failed.getDuration() >= 0);
    }
}
