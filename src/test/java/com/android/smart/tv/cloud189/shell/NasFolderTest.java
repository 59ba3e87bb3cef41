/*
 * Runs the NAS folder look-up task against a local cloud server that the test starts and signs in
 * itself, and checks the folder the task returns. The callback stores either the folder or the
 * error in a shared array that a polling wait reads, and the server is stopped after the test.
 */
package com.android.smart.tv.cloud189.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.NasFolderTask;
import com.cn21.sdk.family.common.CallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The main page's start-up look-up of the account's NAS folder, which the settings' NAS entry opens. */
@RunWith(RobolectricTestRunner.class)
public class NasFolderTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNasFolderOfThePersonalCloudIsFound() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Slot 0 takes the folder and slot 1 the error; the wait ends on either one.
        final Object[] result = new Object[2];
        new NasFolderTask(activity.getTaskContext(), "json", new CallBack<NasFolder>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(NasFolder folder) {
                result[0] = folder;
            }

            @Override
            public void onError(Exception e) {
                result[1] = e;
            }
        }).executeOnExecutor(activity.getSerialExecutor());
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null || result[1] != null;
            }
        });
        // Checked before the folder is used, so a failed request shows its exception instead of a
        // NullPointerException on the folder.
        assertNull(result[1]);
        NasFolder folder = (NasFolder) result[0];
        assertEquals("0", folder.getRes_code());
        assertEquals("智家硬盘", folder.getFileName());
    }
}
