/*
 * Tests the settings page and the order screens, each against a local cloud server that is started
 * and signed in before every test. The settings fragment is added to a BaseActivity; its entries
 * are clicked and the next started activity, dialog or toast is checked. Settings clicks are
 * throttled on the wall clock, so tests sleep 510 ms between two clicks. The order tests check the
 * refusal of an unpaid family, an immediate refusal when no broadband account is given, and the
 * return to the main page once the server marks the family paid.
 */
package com.android.smart.tv.cloud189.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.CourseSelectedActivity;
import com.cn21.ecloud.tv.activity.LoginActivity;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.activity.OrderActivity;
import com.cn21.ecloud.tv.activity.OrderEnjoyPackActivity;
import com.cn21.ecloud.tv.activity.UserAgreementActivity;
import com.cn21.ecloud.tv.activity.WebViewSimpleActivity;
import com.cn21.ecloud.tv.activity.fragment.PhotoScreensTest;
import com.cn21.ecloud.tv.activity.fragment.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The settings page's entries and the enjoy-pack order screen, signed in against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndOrderTest {
    /**
     * Started and signed in before each test and stopped after, so state such as the paid flag
     * does not carry over.
     */
    private CloudServer server;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
    }

    @After
    public void stop() {
        server.stop();
    }

    private SettingFragment openSettings(BaseActivity activity) {
        SettingFragment fragment = new SettingFragment();
        // Idling the main looper after commitNow runs the work the fragment has posted before any
        // entry is clicked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static String next(BaseActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheCoursesAndTheAgreement() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View root = openSettings(activity).getView();
        // The entries are looked up by R.drawable values, so the fragment must give its entry
        // views those ids.
        root.findViewById(R.drawable.setting_user_guide).performClick();
        assertEquals(CourseSelectedActivity.class.getName(), next(activity));
        // The course screen's first button, focused and zoomed, lies within the screen.
        View tv = Robolectric.buildActivity(CourseSelectedActivity.class).setup().get().findViewById(R.id.course_tv_layout);
        tv.requestFocusFromTouch();
        // One second of looper time lets the focus zoom finish before its bounds are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PhotoScreensTest.drawnOnScreen(tv);
        // A second click within half a second is dropped; the clicks throttle on the wall clock.
        root.findViewById(R.drawable.setting_user_agreement).performClick();
        // This click comes within half a second of the guide click, so nothing starts.
        assertEquals(null, next(activity));
        // 510 ms is just past the half-second throttle window.
        Thread.sleep(510);
        root.findViewById(R.drawable.setting_user_agreement).performClick();
        assertEquals(UserAgreementActivity.class.getName(), next(activity));
    }

    @Test
    public void familyHealthOpensTheWebPageWithTheTokenCodeOfTheSignedInToken() throws Exception {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View root = openSettings(activity).getView();
        // A token that the server didn't give out gets no code: the loading dialog closes, nothing opens.
        String token = AccessTokenManager.getInstance().getAccessToken();
        // The real token is kept so it can be restored for the second click.
        AccessTokenManager.getInstance().setAccessToken("not-given-out");
        root.findViewById(R.drawable.setting_family_health).performClick();
        // The loading dialog shown by the click; it closing marks the end of the failed token-code
        // request.
        final Dialog loading = ShadowDialog.getLatestDialog();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertEquals(null, next(activity));
        AccessTokenManager.getInstance().setAccessToken(token);
        // Waits past the throttle window again, since the first family-health click was less than
        // half a second ago.
        Thread.sleep(510);
        root.findViewById(R.drawable.setting_family_health).performClick();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // below still returns it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewSimpleActivity.class.getName(), web.getComponent().getClassName());
        // The URL must end in "#/?encodeTokenCode=" followed by word characters; the URL itself is
        // the failure message.
        assertTrue(web.getStringExtra("loadUrl"), web.getStringExtra("loadUrl").matches(".*#/\\?encodeTokenCode=\\w+"));
    }

    @Test
    public void logoutConfirmedReturnsToTheLoginScreen() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View root = openSettings(activity).getView();
        root.findViewById(R.drawable.setting_logout_family).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // 100 ms of looper time lets the logout finish and start the login screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Passes whether the family session was cleared to null or is still present but no longer
        // available.
        assertFalse(FamilyManager.getInstance().getSession() != null && FamilyManager.getInstance().getSession().isAvailable());
    }

    @Test
    public void orderingTheEnjoyPackEndsAtTheUnpaidRefusal() throws Exception {
        // The broadband account, province, area code and city the order screen reads from its
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEnjoyPackActivity.class)
                .putExtra("BROADBAND_ACCOUNT", "020123456")
                .putExtra("province_code", "440000")
                .putExtra("area_code", "020")
                .putExtra("selected_city", "广州");
        OrderEnjoyPackActivity activity = Robolectric.buildActivity(OrderEnjoyPackActivity.class, intent).setup().get();
        // Picking the ten-yuan item opens a confirmation dialog, whose confirm button sends the
        // order.
        activity.findViewById(R.id.ten_yuan_item_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订购失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refusal only shows a toast; the screen stays open.
        assertFalse(activity.isFinishing());

        // Without a broadband account the screen refuses at once.
        OrderEnjoyPackActivity empty = Robolectric.buildActivity(OrderEnjoyPackActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderScreenSubmitsUntilOrderedThenReturnsToTheMainPage() throws Exception {
        OrderActivity unpaid = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final Button button = (Button) unpaid.findViewById(R.id.confirm_btn);
        // Waits until the screen has loaded the order state and labelled the button for a family
        // that has not ordered.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "立即办理".equals(button.getText().toString());
            }
        });
        // Not ordered: confirming submits the order, which the server refuses (unpaid).
        button.performClick();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订购失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal, the label is unchanged and no screen was started.
        assertEquals("立即办理", button.getText().toString());
        assertEquals(null, next(unpaid));

        // Marks the family paid, so a newly built order screen labels the button as already
        // ordered.
        server.setPaid(server.familyId());
        OrderActivity paid = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final Button back = (Button) paid.findViewById(R.id.confirm_btn);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已订购，返回主页".equals(back.getText().toString());
            }
        });
        back.performClick();
        // In the ordered state, the button starts the main page and finishes the order screen.
        assertEquals(MainPageActivity.class.getName(), next(paid));
        assertTrue(paid.isFinishing());
    }
}
