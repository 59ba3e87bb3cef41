package com.android.smart.tv.cloud189.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.activity.ShowTxtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The network test screen inspects the host of its address: look-up, TCP connect and an HTTP GET, timed. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInspectionTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = LocalCloud.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void inspectsTheHostOfTheAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowTxtActivity.class)
                .putExtra("loadUrlKey", server.getUrl() + "/family/download/0");
        ShowTxtActivity activity = Robolectric.buildActivity(ShowTxtActivity.class, intent).setup().get();
        final TextView route = (TextView) activity.findViewById(R.id.txt_route);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return route.getText().toString().contains("HTTP");
            }
        });
        String text = route.getText().toString();
        assertTrue(text, text.contains("127.0.0.1:" + server.getPort()));
        assertTrue(text, text.contains("DNS"));
        assertTrue(text, text.contains("connected in"));
        assertTrue(text, text.contains("-> 404"));
    }
}
