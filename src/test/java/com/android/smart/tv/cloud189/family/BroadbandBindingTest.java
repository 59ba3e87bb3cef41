/*
 * Drives the broadband binding activity for a signed-in local cloud account and checks which
 * fragment shows, what its fields hold, and which activity or dialog follows. shown polls the
 * activity's fragment manager until a visible fragment of the wanted class has a view, so each
 * step waits for its screen before clicking. The two city-picker tests lay out the window so the
 * picker has a height. A DPAD key then moves its selection before the click.
 */
package com.android.smart.tv.cloud189.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.tv.activity.BindingBandWidthNewActivity;
import com.cn21.ecloud.tv.activity.OrderEnjoyPackActivity;
import com.cn21.ecloud.tv.activity.fragment.BindingBandWidthAccountIdFragment;
import com.cn21.ecloud.tv.activity.fragment.BroadbandAreaSelectFragment;
import com.cn21.ecloud.tv.activity.fragment.BroadbandAreaSelectItemFragment;
import com.cn21.ecloud.tv.activity.fragment.InputBandWidthInfoFragment;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Binding the account's broadband account (the data's 02088880001, ID card 440101199001011234) against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandBindingTest {
    private CloudServer server;
    private BindingBandWidthNewActivity activity;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
        // setup runs the activity through create and resume, so its first fragment is requested
        // straight away.
        activity = Robolectric.buildActivity(BindingBandWidthNewActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The one-element array carries the match out of the anonymous Callable, whose captured locals
     * must be final; the result is cast to the asked type.
     */
    private <T extends Fragment> T shown(final Class<T> type) throws Exception {
        final Fragment[] found = new Fragment[1];
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    // Hidden fragments stay in the manager, so isHidden is checked to find the one
                    // actually on screen.
                    if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            }
        });
        return type.cast(found[0]);
    }

    @Test
    public void theAccountsBroadbandInItsAreaLeadsToTheEnjoyPackOrder() throws Exception {
        // No broadband is bound yet: the screen asks for the area, prefilled with the mobile's own.
        BroadbandAreaSelectFragment area = shown(BroadbandAreaSelectFragment.class);
        assertEquals("广东-广州", ((TextView) area.getView().findViewById(R.id.edit_BroadBand_Area)).getText().toString());
        // Next with the prefilled area leads, for the server's bound account, to a started
        // activity; the test waits for that Intent.
        area.getView().findViewById(R.id.btn_get_next).performClick();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the Intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderEnjoyPackActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("02088880001", order.getStringExtra("BROADBAND_ACCOUNT"));
        assertEquals("440000", order.getStringExtra("province_code"));
    }

    @Test
    public void anotherCityIsPickedBesideItsProvince() throws Exception {
        shown(BroadbandAreaSelectFragment.class).getView().findViewById(R.id.edit_BroadBand_Area).performClick();
        View city = shown(BroadbandAreaSelectItemFragment.class).getView().findViewById(R.id.picker_city);
        // LocalCloud.layout runs first so the picker has a height, checked next, before focus and
        // key input.
        LocalCloud.layout(activity.getWindow().getDecorView());
        assertTrue(city.getHeight() > 0);
        city.requestFocus();
        // DPAD_DOWN moves the city picker off its current entry, so the click picks a different
        // city than the prefilled one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        city.performClick();
        BroadbandAreaSelectFragment area = shown(BroadbandAreaSelectFragment.class);
        assertEquals("广东-深圳", ((TextView) area.getView().findViewById(R.id.edit_BroadBand_Area)).getText().toString());
    }

    /** A city picked from the password page is the area that page binds the broadband in. */
    @Test
    public void aCityPickedFromThePasswordPageIsItsArea() throws Exception {
        shown(BroadbandAreaSelectFragment.class);
        // Switches to the password page through the activity directly rather than through a click
        // on the area screen.
        activity.gotoBroadBandAndPassword();
        InputBandWidthInfoFragment page = shown(InputBandWidthInfoFragment.class);
        page.getView().findViewById(R.id.binding_account_tv_area).performClick();
        View city = shown(BroadbandAreaSelectItemFragment.class).getView().findViewById(R.id.picker_city);
        LocalCloud.layout(activity.getWindow().getDecorView());
        city.requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        city.performClick();
        assertEquals("深圳", ((TextView) shown(InputBandWidthInfoFragment.class).getView().findViewById(R.id.binding_account_tv_area)).getText().toString());
        // Reads the private areaCode field to show that the page took the picked city's code, not
        // only its name.
        assertEquals("0755", ReflectionHelpers.getField(page, "areaCode"));
    }

    @Test
    public void theAreaPickerOpensOnAnEmptyProvinceList() throws Exception {
        shown(BroadbandAreaSelectFragment.class);
        // An empty ProvinceList is handed in directly; the picker still opens and shows the
        // current province.
        activity.onProvinceList(new ProvinceList());
        BroadbandAreaSelectItemFragment picker = shown(BroadbandAreaSelectItemFragment.class);
        assertEquals("广东", ((TextView) picker.getView().findViewById(R.id.select_province)).getText().toString());
    }

    @Test
    public void aWrongIdCardIsRefusedAndAnEmptyAccountNeverSent() throws Exception {
        shown(BroadbandAreaSelectFragment.class);
        activity.gotoBroadBandAndId();
        BindingBandWidthAccountIdFragment page = shown(BindingBandWidthAccountIdFragment.class);
        // Clicking finish with both fields empty sets the empty-account tip on the page.
        page.getView().findViewById(R.id.finish_btn).performClick();
        assertEquals("宽带账号不能为空", ((TextView) page.getView().findViewById(R.id.txt_input_banding_account_err_tip)).getText().toString());

        ((EditText) page.getView().findViewById(R.id.edit_bandwidth_account)).setText("02088880001");
        ((EditText) page.getView().findViewById(R.id.edit_owner_id)).setText("110101198001010000");
        // With an account and a refused ID card number filled in, the test waits for a showing
        // dialog with the refusal text.
        page.getView().findViewById(R.id.finish_btn).performClick();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is null before any dialog exists, so the lookup is guarded and
                // the poll returns false instead of throwing.
                TextView detail = ShadowDialog.getLatestDialog() == null ? null
                        : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_detail_msg);
                return detail != null && ShadowDialog.getLatestDialog().isShowing()
                        && "您输入的身份证无效\n请重新输入".equals(detail.getText().toString());
            }
        });
    }
}
