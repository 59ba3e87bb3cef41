/*
 * Runs Robolectric tests against a local cloud server that is started before each test and stopped
 * after it. Two tests open WebViewSimpleActivity with the same intent extras the main page uses,
 * then check what the web view was asked to load, that the top bar is hidden, that a back-flag
 * link finishes the screen, and that a missing address gives a toast. The third test signs in to
 * the server's family, opens NetTestActivity and waits until every type-0 item has a summary. It
 * then checks a video's progress and speed, and follows a click on that row into ShowTxtActivity,
 * which shows the route check.
 */
package com.cn21.ecloud.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.business.SpeedTestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The web page screen and the network speed test, against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class WebAndNetTestJobsTest {
    /**
     * Set fresh for each test, so the URLs and port that the assertions build always point at that
     * test's own server.
     */
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = LocalCloud.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the load has already been
     * asked for when the caller reads the web view.
     */
    private static WebViewSimpleActivity openPage(String url) {
        // As the main page's ad link opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("showTopLayout", false);
        return Robolectric.buildActivity(WebViewSimpleActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsInTheWebView() {
        String url = server.getUrl() + "/page.html";
        WebViewSimpleActivity activity = openPage(url);
        WebView webView = (WebView) activity.findViewById(R.id.web);
        // The shadow records the URL handed to the web view rather than fetching it, so this
        // checks the request and not the page content.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.top_layout).getVisibility());

        // A link to the back flag closes the page instead of loading.
        String back = activity.getString(R.string.back_flag) + "home";
        // Returning true tells the web view not to load the URL itself; the screen finishes
        // instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutAddressLoadsNothing() {
        // With a null address no load is requested at all, and the user is told so by a toast.
        WebViewSimpleActivity activity = openPage(null);
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.wrong_load_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedTestDownloadsEachVideoAndShowsItsSpeed() throws Exception {
        LocalCloud.signIn(server.familyId());
        final NetTestActivity activity = Robolectric.buildActivity(NetTestActivity.class).setup().get();
        // idleUntil keeps running the app's pending work until the callable returns true; items
        // stays null until the test list has been built.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (activity.items == null) {
                    return false;
                }
                for (SpeedTestManager.SpeedTestItem item : activity.items) {
                    // Only type-0 entries have to wait for a summary; other entries are not
                    // checked here.
                    if (item.type == 0 && item.summary == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertFalse(activity.items.isEmpty());
        SpeedTestManager.SpeedTestItem parent = activity.items.get(0);
        assertEquals(0, parent.type);
        SpeedTestManager.SpeedTestItem child = parent.children.get(0);
        // A progress of 100 means the child's download ran to the end before its speed was taken.
        assertEquals(100, child.progress);
        assertTrue(child.speed > 0);
        // The parent shows its first child's speed, within a tolerance of 0.01.
        assertEquals(child.speed, parent.speed, 0.01f);
        // The adapter lists the parent at position 0 and its child right after it, at position 1.
        assertSame(child, activity.adapter.getItem(1));

        // The tested video opens the route check of its address's host: a block per result under the host's line.
        shadowOf((ListView) activity.findViewById(R.id.list_net_nodes)).performItemClick(1);
        // Robolectric only records the started intent, so the next screen is built from that
        // intent by hand.
        ShowTxtActivity route = Robolectric.buildActivity(ShowTxtActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("文件id:" + child.testSpeedDownloadUrl.fileId + " 下载地址：" + child.title,
                ((TextView) route.findViewById(R.id.txt_msg)).getText().toString());
        // The route check runs behind a loading dialog; its closing marks the end of the check.
        LocalCloud.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        String text = ((TextView) route.findViewById(R.id.txt_route)).getText().toString();
        // The host line uses the loopback address and the server's own port, which the test only
        // knows at run time.
        assertTrue(text, text.startsWith("\n127.0.0.1:" + server.getPort() + "\n"));
        assertTrue(text, text.contains("\nHTTP\n"));
    }
}
