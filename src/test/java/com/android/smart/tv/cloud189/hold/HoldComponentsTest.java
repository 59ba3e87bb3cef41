package com.android.smart.tv.cloud189.hold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.hold.activity.STDStub15;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The reserved components of tv/hold, each from what starts it. */
@RunWith(RobolectricTestRunner.class)
public class HoldComponentsTest {

    @Test
    public void aFileSharedFromAPhoneOpensInThePictureViewer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent share = new Intent("com.cn21.broadcast02").setPackage(app.getPackageName())
                .putExtra("showScreenFileFlag", true).putExtra("appTag", "phone").putExtra("token", "t")
                .putExtra("fileId", "7").putExtra("fileName", "a.jpg").putExtra("mediaType", "1")
                .putExtra("url", "http://127.0.0.1/a.jpg?x=1");
        app.sendBroadcast(share);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayPicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(DisplayPicActivity.class.getName(), opened.getStringExtra("imageListKey"));
    }

    @Test
    public void aPatchMergedBroadcastMarksTheRestart() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerState.isCasting = false;
        app.sendBroadcast(new Intent("com.cn21.broadcast01").setPackage(app.getPackageName())
                .putExtra("tinkerPacthMergeSucess", true));
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerState.isCasting);
    }

    @Test
    public void theEnlargedQrCodeShows() throws Exception {
        CloudServer server = LocalCloud.start();
        try {
            String uuid = new FamilyLogin().getQrCodeUUID().uuid;
            final STDStub15 activity = Robolectric.buildActivity(STDStub15.class,
                    new Intent(RuntimeEnvironment.getApplication(), STDStub15.class).putExtra("QRCodeUUID", uuid))
                    .setup().get();
            final ImageView code = (ImageView) activity.findViewById(R.id.img_qrcode);
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return code.getDrawable() != null;
                }
            });
            assertNotNull(code.getDrawable());
        } finally {
            server.stop();
        }
    }
}
