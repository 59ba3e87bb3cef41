/*
 * Launches the start activity with the manifest's launcher intent against a local cloud server and
 * checks which screen it starts next. Helpers resolve that intent, wait for the next started
 * activity, and prepare a signed-in state, optionally after rewriting the server's stored
 * families. Each test then asserts on the privacy dialog, the agreement preference, or the class
 * of the started screen. A server, when a test starts one, is stopped after it.
 */
package com.android.smart.tv.cloud189.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.activity.FamilyListActivity;
import com.cn21.ecloud.tv.activity.LoginActivity;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.activity.SettingUserGuideActivity;
import com.cn21.ecloud.tv.activity.StartActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.hold.service.Sc01;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The start chain from the launcher, as the manifest starts it, against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private CloudServer server;
    /**
     * Temp folder holding the server's stored state, kept so that a test can restart the server on
     * the same data.
     */
    private File data;

    @After
    public void stop() {
        // The privacy-dialog decline test starts no server, so the field stays null there.
        if (server != null) {
            server.stop();
        }
    }

    private StartActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager which activity the manifest registers for the launcher action
        // and category, so the intent carries that name as a real launch would.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return Robolectric.buildActivity(StartActivity.class, main).setup().get();
    }

    private Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call takes the next recorded start off the shadow's queue, so polling keeps
                // the first start that shows up and later calls see only newer ones.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Serves data whose families are rewritten (count copies of the first, the account's role in
     * each as given; -1 keeps the data as made), then signs in with a QR code, so that the app
     * holds a token for its quick login.
     */
    private void signedIn(int count, long userRole) throws Exception {
        data = Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(data);
        // A count of -1 skips the rewrite, and 0 leaves an empty family list.
        if (count >= 0) {
            // Stopped first so that the rewritten state.json is what the server reads when it
            // starts again on the same folder.
            server.stop();
            File state = new File(data, "state.json");
            JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject first = json.getAsJsonArray("families").get(0).getAsJsonObject();
            JsonArray families = new JsonArray();
            for (int i = 0; i < count; i++) {
                JsonObject copy = first.deepCopy();
                // Ids count up from the first family's, so with an id of 100 and a count of 2 the
                // families are 100 and 101; only the first member of each copy gets the role.
                copy.addProperty("id", first.get("id").getAsLong() + i);
                copy.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("userRole", userRole);
                families.add(copy);
            }
            json.add("families", families);
            Files.write(state.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
            server = LocalCloud.start(data);
        }
        FamilyLogin login = new FamilyLogin();
        // The uuid from this call is what the next call completes the login with.
        QrCode qr = login.getQrCodeUUID();
        login.startQrcodeLogin(qr.uuid);
        // Agreement is stored up front so that launches in these tests skip the privacy dialog.
        AppPreferences.setAgreeProtocal(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void decliningThePrivacyDialogLeavesTheApp() {
        StartActivity activity = launch();
        // In this test the button with id btn_dialog_confirm is the one that finishes the activity
        // without storing agreement.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppPreferences.isAgreeProtocal(activity));
    }

    @Test
    public void acceptingIsRememberedAndWithoutATokenTheLoginScreenFollows() throws Exception {
        data = Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(data);
        StartActivity activity = launch();
        // The btn_dialog_cancel button is the one that stores agreement and lets the chain move
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(AppPreferences.isAgreeProtocal(activity));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Clears the recorded latest dialog, so the null check below sees only what the second
        // launch shows.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStoredTokenTheServerRefusesLeadsToTheLoginScreen() throws Exception {
        signedIn(-1, 0);
        server.stop();
        server = LocalCloud.start(data); // a new server run knows none of the tokens it gave out
        StartActivity activity = launch();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void quickLoginWithOneFamilyOpensTheGuideOnceThenTheMainPage() throws Exception {
        signedIn(-1, 0);
        StartActivity activity = launch();
        // Before the preference is cleared, the first quick login routes to the guide.
        assertEquals(SettingUserGuideActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        AppPreferences.setNeedAllBeginnerGuide(activity, false);
        activity = launch();
        assertEquals(MainPageActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theStartAppliesTheProvinceConfigSoTheMainPageShowsTheStoreTab() throws Exception {
        signedIn(-1, 0);
        AppPreferences.setNeedAllBeginnerGuide(RuntimeEnvironment.getApplication(), false);
        StartActivity activity = launch();
        // The chain's started services come off the shadow's queue in order, and the loop discards
        // them until it reaches Sc01's intent.
        Intent started = shadowOf(activity).getNextStartedService();
        while (!Sc01.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedService(); // the start chain's other services
        }
        // The service is built from the recorded intent and run by hand. The wait holds until it
        // stops itself, so its work is done before the main page is built from the chain's next
        // activity.
        final Sc01 service = Robolectric.buildService(Sc01.class, started).create().startCommand(0, 1).get();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, nextStarted(activity)).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_shop_layout).getVisibility());
    }

    @Test
    public void severalFamiliesOpenTheChooserForItsResult() throws Exception {
        // Two copies of the first family, each with role 2.
        signedIn(2, 2);
        final StartActivity activity = launch();
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chooser is started for a result, so it is read from the for-result queue.
                next[0] = shadowOf(activity).getNextStartedActivityForResult();
                return next[0] != null;
            }
        });
        assertEquals(FamilyListActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(2, next[0].intent.getParcelableArrayListExtra("family_list_extra").size());
    }

    @Test
    public void noFamilyOpensBroadbandBinding() throws Exception {
        // An empty family list; the role value is unused when no copies are made.
        signedIn(0, 1);
        StartActivity activity = launch();
        assertEquals(BindingBandWidthActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
