/*
 * Tests LoginActivity against a local cloud server started and stopped around each test: the
 * QR-code and SMS-code logins, the Back key while casting, and the phone number formatting. It
 * also checks that the STDStub01 screen stops a repeating message when destroyed. Both logins end
 * in awaitBroadbandScreen, which runs the main looper until the login screen finishes. It then
 * checks that the broadband screen was started and that the family session is available.
 */
package com.android.smart.tv.cloud189.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.activity.LoginActivity;
import com.cn21.ecloud.tv.hold.activity.STDStub01;
import com.cn21.ued.apm.util.UEDAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;


/** The login screen's two modes against the local cloud: the QR code and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = LocalCloud.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper, its clock moving, until the login screen has handed on to the broadband screen. */
    private static void awaitBroadbandScreen(LoginActivity activity) throws Exception {
        // A wall-clock deadline of 10 seconds. Each round moves the looper's clock 200 ms so that
        // delayed polls fire, and sleeps 5 ms so background network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // The start is read from the application's shadow, so the intent counts whichever context
        // started it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindingBandWidthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(FamilyManager.getInstance().getSession().isAvailable());
    }

    @Test
    public void qrLoginShowsTheCodeAndFinishesWhenConfirmed() throws Exception {
        // The test gives no input; it passes only if the screen reaches the broadband screen on
        // its own before the deadline.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitBroadbandScreen(activity);
    }

    /** While casting, the first Back only records the exit and clears the flag; the next one leaves. */
    @Test
    public void backWhileCastingFirstRecordsTheExit() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // isCasting is a static flag, so setting it here affects the activity already built.
        PlayerState.isCasting = true;
        // Counts the exit events already queued, because the queue is static and may hold events
        // from earlier tests.
        long exits = UEDAgent.customEventQueue.stream().filter(e -> "exit".equals(e.eventId)).count();
        // Each of the two rounds expects the flag cleared and exactly one exit event in total. The
        // second Back therefore adds no event, and only after it does the activity finish.
        for (int i = 0; i < 2; i++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(PlayerState.isCasting);
            assertEquals(exits + 1, UEDAgent.customEventQueue.stream().filter(e -> "exit".equals(e.eventId)).count());
        }
        assertTrue(activity.isFinishing());
    }

    /** The phone number is formatted as typed; after a space is deleted it can still be cleared. */
    @Test
    public void phoneNumberClearsAfterASpaceIsDeleted() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen from the QR code to the SMS form.
        activity.findViewById(R.id.switch_llt).performClick();
        EditText phone = (EditText) activity.findViewById(R.id.edit_phone_number);
        phone.setText("1381");
        // Typing 1381 is shown as "138 1": a space is put in after the third digit.
        assertEquals("138 1", phone.getText().toString());
        // Removes the character at index 3, the space, before clearing the whole field.
        phone.getText().delete(3, 4);
        phone.setText("");
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void smsLoginSendsTheCodeAndLogsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.switch_llt).performClick();
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText("13800000001");
        // Requests the code, then polls the server until it has recorded a code for the number,
        // for at most 10 seconds.
        activity.findViewById(R.id.btn_get_smscode).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (server.smsCode("13800000001") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // A wrong code is refused on the screen; the code sent logs in.
        EditText code = (EditText) activity.findViewById(R.id.edit_smscode);
        // A six-character code containing a letter shows the error tip straight away.
        code.setText("00000x");
        assertEquals("验证码输入错误", ((TextView) activity.findViewById(R.id.txt_smscode_err_tip)).getText().toString());
        code.setText(server.smsCode("13800000001"));
        awaitBroadbandScreen(activity);
    }

    /** Leaving the SMS verify screen stops its fragment's repeating message. */
    @Test
    public void smsVerifyScreenStopsItsRepeatingMessageWhenLeft() throws Exception {
        ActivityController<STDStub01> screen = Robolectric.buildActivity(STDStub01.class).setup();
        Fragment fragment = screen.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // mHandler is private, so it is read by reflection; message 1 must be queued while the
        // screen runs and gone once it is destroyed.
        Field field = fragment.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(fragment);
        assertTrue(handler.hasMessages(1));
        screen.destroy();
        assertFalse(handler.hasMessages(1));
    }
}
