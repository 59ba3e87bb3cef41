/*
 * Checks ThirdTokenProcess two ways: checkTokenAsync on an intent with no token extra must report
 * false through onCheckResult and never call onCheckError, and checkParam must read the
 * APP_LOGIN_TOKEN extra as Base64 of UTF-8 text.
 */
package com.cn21.ecloud.tv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.smart.tv.cloud189.LocalCloud;
import com.cn21.ecloud.util2.MyBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The start screen's token check (ThirdTokenProcess) and the rule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckTest {

    @Test
    public void startWithoutTokenExtraReportsNoToken() throws Exception {
        // One-element arrays let the anonymous callback hand values back to the test; a null entry
        // means that callback has not fired, which is what the wait below polls.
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
        // Boolean.FALSE rather than null means the check finished and found no token.
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(error[0]);
    }

    @Test
    public void tokenExtraIsReadAsBase64Text() throws Exception {
        ThirdTokenProcess process = new ThirdTokenProcess();
        // The extra holds the Base64 form of the UTF-8 bytes of "code-42", so getTokenCode must
        // return the decoded text.
        Intent intent = new Intent().putExtra("APP_LOGIN_TOKEN", MyBase64.encode("code-42".getBytes("UTF-8")));
        assertTrue(process.checkParam(intent));
        assertEquals("code-42", process.getTokenCode());
    }
}
