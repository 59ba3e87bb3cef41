/*
 * Runs Robolectric tests of STDStub02, the diagnostics screen, each against its own local cloud
 * server that the test is signed in to. The helper open() sets an optional boolean extra, and that
 * extra picks the job the screen shows. With no extra the screen lists the API tests.
 * NET_WORK_PING_TRACERT adds the ping and route fragment, under the same tag. INSTALL_APK_INFO
 * shows a text of install details. Results arrive asynchronously, so each test waits with
 * LocalCloud.idleUntil before it asserts.
 */
package com.cn21.ecloud.tv.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.activity.ShowTxtActivity;
import com.cn21.ecloud.tv.hold.activity.STDStub02;
import com.cn21.sdk.family.netapi.bean.ApiTestInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hidden diagnostics screen (STDStub02): the API test against the local cloud, the ping and
 * route check of the app's servers (named to this machine by the tests' hosts file), the APK info.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobsTest {
    private CloudServer server;

    /**
     * Runs before each test: it starts a new server and signs in to that server's family, so no
     * session is carried from one test to the next.
     */
    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static STDStub02 open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), STDStub02.class);
        // A null flag adds no extra, which leaves the screen on its default API-test list.
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(STDStub02.class, intent).setup().get();
    }

    @Test
    public void apiTestListsTheServersApiAndShowsItsAnswer() throws Exception {
        STDStub02 screen = open(null);
        ListView list = (ListView) screen.findViewById(R.id.list_net_nodes);
        // The list is filled asynchronously; the test waits for at least one row before it reads
        // item 0.
        LocalCloud.idleUntil(() -> list.getAdapter().getCount() > 0);
        ApiTestInfo api = (ApiTestInfo) list.getAdapter().getItem(0);
        // The first API listed is the QR-code UUID call, built on this server's URL, which shows
        // the list follows the configured server.
        assertEquals(server.getUrl() + "/family/getQrCodeUUID", api.url);

        shadowOf(list).performItemClick(0);
        // The click only records the intent to start ShowTxtActivity, so the test checks its
        // target class and then builds that screen itself.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowTxtActivity.class.getName(), intent.getComponent().getClassName());
        ShowTxtActivity result = Robolectric.buildActivity(ShowTxtActivity.class, intent).setup().get();
        TextView text = (TextView) result.findViewById(R.id.txt_msg);
        // The result text appears only after the request completes; the marker phrase shows that
        // it has been written.
        LocalCloud.idleUntil(() -> text.getText().toString().contains("网络访问的结果是"));
        // After the marker come the HTTP status line and the start of the JSON body that the
        // server returned.
        assertTrue(text.getText().toString(), text.getText().toString().contains("200 OK\n{\"uuid\":"));
    }

    @Test
    public void pingAndRouteCheckGoesThroughTheThreeServers() throws Exception {
        STDStub02 screen = open("NET_WORK_PING_TRACERT");
        // The fragment is added under the same tag that open() used as its extra.
        NetWorkPingTracertFragment check = (NetWorkPingTracertFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("NET_WORK_PING_TRACERT");
        // The run ends when the last server's inspection closes the loading dialog.
        LocalCloud.idleUntil(() -> check.secondUploadHost.equals(check.currentHost) && !ShadowDialog.getLatestDialog().isShowing());
        // The main server's results, then each upload server's under its host line, each run to its HTTP check.
        String text = check.contentView.getText().toString();
        // indexOf returns -1 for a missing line, so the check below also proves that both upload
        // host lines exist and that some main-server output comes before them.
        int first = text.indexOf("\nupload1.service.example:80\n"), second = text.indexOf("\nupload2.service.example:80\n");
        assertTrue(text, 0 < first && first < second);
        // The three pieces are the main server's run and then each upload server's run; every
        // piece has to reach its HTTP check.
        for (String run : new String[] {text.substring(0, first), text.substring(first, second), text.substring(second)}) {
            assertTrue(run, run.contains("\nHTTP\n"));
        }
    }

    @Test
    public void apkInfoShowsTheInstalledVersion() {
        STDStub02 screen = open("INSTALL_APK_INFO");
        String text = ((TextView) screen.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.contains("apk version: 1.0"));
        assertTrue(text, text.contains("proxy host: 127.0.0.1"));
    }
}
