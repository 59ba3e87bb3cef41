package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.MyBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The start screen's quick login and token check (LoginManager, ThirdTokenProcess) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckTest {

    @Test
    public void quickLoginTurnsTheCachedTokenIntoSessions() throws Exception {
        CloudServer server = LocalCloud.start();
        try {
            LocalCloud.signIn(server.familyId());
            com.cn21.sdk.family.netapi.Session before = FamilyManager.getInstance().getSession();
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            final Throwable[] outcome = new Throwable[1];
            final boolean[] done = {false};
            LoginManager.LoginCallback callback = new LoginManager.LoginCallback() {
                @Override
                public void onLoginStart() {
                }

                @Override
                public void onLoginCancelled() {
                }

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    done[0] = true;
                }

                @Override
                public void onLoginError(Throwable e) {
                    outcome[0] = e;
                    done[0] = true;
                }
            };
            new LoginManager(callback).quickLogin(activity);
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done[0];
                }
            });
            assertNull(outcome[0]);
            assertNotSame(before, FamilyManager.getInstance().getSession());
            assertTrue(FamilyManager.getInstance().getSession().isAvailable());

            // Without a cached token the quick login fails and the login screen takes over.
            AccessTokenManager.getInstance().setAccessToken(null);
            done[0] = false;
            new LoginManager(callback).quickLogin(activity);
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done[0];
                }
            });
            assertEquals("no cache token", outcome[0].getMessage());
        } finally {
            server.stop();
        }
    }

    @Test
    public void startWithoutTokenExtraReportsNoToken() throws Exception {
        final Boolean[] result = new Boolean[1];
        final Throwable[] error = new Throwable[1];
        new ThirdTokenProcess().checkTokenAsync(new Intent(), new ThirdTokenProcess.TokenCheckCallback() {
            @Override
            public void onCheckResult(boolean ok) {
                result[0] = ok;
            }

            @Override
            public void onCheckError(Throwable e) {
                error[0] = e;
            }
        });
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null || error[0] != null;
            }
        });
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(error[0]);
    }

    @Test
    public void tokenExtraIsReadAsBase64Text() throws Exception {
        ThirdTokenProcess process = new ThirdTokenProcess();
        Intent intent = new Intent().putExtra("APP_LOGIN_TOKEN", MyBase64.encode("code-42".getBytes("UTF-8")));
        assertTrue(process.checkParam(intent));
        assertEquals("code-42", process.getTokenCode());

        // A missing or empty extra is no token, and the earlier code stays.
        assertFalse(process.checkParam(new Intent()));
        assertFalse(process.checkParam(new Intent().putExtra("APP_LOGIN_TOKEN", "")));
        assertEquals("code-42", process.getTokenCode());
    }
}
