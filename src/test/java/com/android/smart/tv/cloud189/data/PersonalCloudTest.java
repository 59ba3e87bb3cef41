package com.android.smart.tv.cloud189.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal-cloud jobs of the app's own request classes (DirectNetApi through ServicePool, the
 * older FrontendService), against the local cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCloudTest {
    private CloudServer server;
    private PlatformApi api;

    @Before
    public void logInByQrCode() throws Exception {
        server = LocalCloud.start();
        FrontendService frontend = ECloudServiceFactory.get().createSessionService();
        String qrCode = frontend.getQRCode("sn-1");
        Session login = frontend.loginByQRCode(qrCode, "TELEANDROIDTV", "1.0", "sn-1", "model", "Android", "35",
                "WIFI", "", "channel");
        assertTrue(login.isAvailable());
        Session2 session = new Session2(login.getLoginName(), login.getSessionKey(), login.getSessionSecret(),
                login.getKeepAlive());
        // A service pooled by an earlier test class keeps that test's server address: take it out first.
        ServicePool.getInstance().acquirePlatformService(session).abortService();
        api = ServicePool.getInstance().acquirePlatformService(session);
    }

    @After
    public void stop() {
        // Not handed back to the pool: a pooled service keeps the proxy of this test's server.
        api.abortService();
        server.stop();
    }

    @Test
    public void serverErrorBecomesTheExceptionWithItsReason() throws Exception {
        try {
            api.getPlayUrl(987654321L);
            fail();
        } catch (ECloudResponseException e) {
            assertEquals(ECloudResponseException.FILE_NOT_FOUND, e.getReason());
        }
    }
}
