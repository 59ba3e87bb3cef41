/*
 * Tests tv/hold components, each started the way the app starts it. A broadcast opens a shared
 * picture; an intent extra carries the QR UUID for the enlarged code, a year list for the date
 * picker, and a NAS folder for the NAS browser. The favourites screen is built directly. Tests
 * that need the network start their own local cloud server and stop it in finally, because the
 * class has no per-test setup. The NAS test also changes static display modes and puts them back
 * in finally.
 */
package com.android.smart.tv.cloud189.hold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.bean.SortDayModel;
import com.cn21.ecloud.bean.SortMonthModel;
import com.cn21.ecloud.bean.SortYearModel;
import com.cn21.ecloud.netapi.family.DirectNetApi;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.hold.activity.STDStub00;
import com.cn21.ecloud.tv.hold.activity.STDStub01T;
import com.cn21.ecloud.tv.hold.activity.STDStub06;
import com.cn21.ecloud.tv.hold.activity.STDStub07;
import com.cn21.ecloud.tv.hold.activity.STDStub15;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The reserved components of tv/hold, each from what starts it. */
@RunWith(RobolectricTestRunner.class)
public class HoldComponentsTest {

    @Test
    public void aFileSharedFromAPhoneOpensInThePictureViewer() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package; its extras describe a picture from a
        // phone-side app, with a token, id, name, media type and URL.
        Intent share = new Intent("com.cn21.broadcast02").setPackage(app.getPackageName())
                .putExtra("showScreenFileFlag", true).putExtra("appTag", "phone").putExtra("token", "t")
                .putExtra("fileId", "7").putExtra("fileName", "a.jpg").putExtra("mediaType", "1")
                .putExtra("url", "http://127.0.0.1/a.jpg?x=1");
        app.sendBroadcast(share);
        // The receiver runs on the main looper, so it must be idled before the started activity
        // can be read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayPicActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer is told which image list to use through imageListKey, which here holds its
        // own class name.
        assertEquals(DisplayPicActivity.class.getName(), opened.getStringExtra("imageListKey"));
    }

    @Test
    public void theEnlargedQrCodeShows() throws Exception {
        CloudServer server = LocalCloud.start();
        try {
            // A real UUID from the local server, so the enlarged screen can load the code image
            // for it.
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

    @Test
    public void theDatePickerOpensThePhotosOfThePickedDay() {
        // One year holding May with two days, added as the 2nd and then the 1st; the picker's
        // lists follow this order.
        SortYearModel year = new SortYearModel();
        year.id = "2023";
        year.name = "2023年";
        SortMonthModel may = new SortMonthModel();
        may.id = "202305";
        may.name = "5月";
        for (String day : new String[] {"2", "1"}) {
            SortDayModel d = new SortDayModel();
            d.id = "202305" + day;
            d.name = day + "日";
            may.addDay(d);
        }
        year.addMonth(may);
        ArrayList<SortYearModel> years = new ArrayList<SortYearModel>();
        years.add(year);
        STDStub06 picker = Robolectric.buildActivity(STDStub06.class,
                new Intent(RuntimeEnvironment.getApplication(), STDStub06.class).putExtra("SortPhotoYearList", years))
                .setup().get();

        // The month list starts with "全部", so one step down picks May, then one day down picks the 1st.
        View month = picker.findViewById(R.id.picker_month);
        month.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        View day = picker.findViewById(R.id.picker_day);
        // Moving off 全部 onto a month makes the day column appear.
        assertEquals(View.VISIBLE, day.getVisibility());
        day.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        day.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(STDStub07.class.getName(), opened.getComponent().getClassName());
        // The extras carry the year id, the month number without the year, and the day number, not
        // the full day id.
        assertEquals("2023", opened.getStringExtra("SelectPhotoYear"));
        assertEquals("5", opened.getStringExtra("SelectPhotoMonth"));
        assertEquals("1", opened.getStringExtra("SelectPhotoDay"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void favouritesShowAndAPictureOpensInTheViewer() throws Exception {
        CloudServer server = LocalCloud.start();
        try {
            LocalCloud.signIn(server.familyId());

            // Not made visible: the rows' focus animation re-lays the list out on every frame.
            STDStub00 favourites = Robolectric.buildActivity(STDStub00.class).create().start().resume().get();
            final ListView list = (ListView) favourites.findViewById(R.id.listview);
            LocalCloud.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter() != null;
                }
            });
            // The list is not laid out, so row 0 is built straight from the adapter and its first
            // cell is clicked.
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.loc_1).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DisplayPicActivity.class.getName(), opened.getComponent().getClassName());
            // The first cell of the first row opens the viewer at image 0.
            assertEquals(0, opened.getIntExtra("activeImageIndex", -1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theNasBrowserOpensASubfolderAndGoesBackUp() throws Exception {
        // The server keeps its files in this temporary directory, so the test can add a folder on
        // disk.
        java.io.File data = java.nio.file.Files.createTempDirectory("cloud-data").toFile();
        CloudServer server = LocalCloud.start(data);
        int mode = PlayerState.displayMode;
        try {
            // A subfolder 旅行 with one picture copied from the server's own data, so opening it
            // lists exactly one item.
            java.io.File trip = new java.io.File(data, "personal/智家硬盘/旅行");
            assertTrue(trip.mkdirs());
            java.nio.file.Files.copy(new java.io.File(data, "personal/我的图片/花园.jpg").toPath(), new java.io.File(trip, "花园.jpg").toPath());
            // Logs in by QR code straight through the frontend service and stores the result as a
            // Session2 in the last-session store, for the NAS calls that follow.
            FrontendService frontend = ECloudServiceFactory.get().createSessionService();
            com.cn21.ecloud.netapi.Session login = frontend.loginByQRCode(frontend.getQRCode("sn"), "TELEANDROIDTV", "1.0",
                    "sn", "m", "Android", "35", "WIFI", "", "c");
            com.cn21.ecloud.netapi.Session2 session = new com.cn21.ecloud.netapi.Session2(login.getLoginName(),
                    login.getSessionKey(), login.getSessionSecret(), login.getKeepAlive());
            LastSessionStore.getInstance().setSession(session);
            ServicePool.getInstance().acquirePlatformService(session).abortService();
            // The folder handed to the browser through its intent.
            NasFolder nas = new DirectNetApi(session).getNasFolder("1");
            // As the settings screen opens it: the personal cloud's display mode.
            PlayerState.displayMode = 2;
            // Both static copies are set, and both are put back in finally.
            ScaleModeHelper.displayMode = 2;

            final STDStub01T browser = Robolectric.buildActivity(STDStub01T.class,
                    new Intent(RuntimeEnvironment.getApplication(), STDStub01T.class).putExtra("NasFolder", nas))
                    .create().start().resume().get();
            RecyclerView rootList = listOf(browser);
            RecyclerView.Adapter root = rootList.getAdapter();
            // Binds row 0 by hand, since the RecyclerView has not laid out any children, then
            // clicks it to open the subfolder.
            RecyclerView.ViewHolder holder = root.onCreateViewHolder(rootList, root.getItemViewType(0));
            root.onBindViewHolder(holder, 0);
            holder.itemView.findViewById(R.id.layout_newest_item).performClick();
            RecyclerView.Adapter sub = listOf(browser).getAdapter();
            // Opening a folder shows a new fragment with its own adapter.
            assertTrue(sub != root);
            assertEquals(1, sub.getItemCount());

            // Back returns to the root fragment, shown again with its original adapter, and does
            // not close the activity.
            browser.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(!browser.currentFragment().isHidden());
            assertEquals(root, ((RecyclerView) browser.currentFragment().getView().findViewById(R.id.list_recycleview)).getAdapter());
            assertTrue(!browser.isFinishing());
        } finally {
            PlayerState.displayMode = mode;
            ScaleModeHelper.displayMode = mode;
            server.stop();
        }
    }

    /** The listing of the folder on top of the browser's stack, once it has loaded. */
    private static RecyclerView listOf(final STDStub01T browser) throws Exception {
        // Waits until the top fragment has a view, its RecyclerView has an adapter, and that
        // adapter has at least one item.
        final RecyclerView[] list = new RecyclerView[1];
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = browser.currentFragment().getView();
                list[0] = view == null ? null : (RecyclerView) view.findViewById(R.id.list_recycleview);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
            }
        });
        return list[0];
    }
}
