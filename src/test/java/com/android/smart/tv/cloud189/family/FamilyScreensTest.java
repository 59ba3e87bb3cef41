/*
 * Checks login and family screens against a local cloud that is started and signed in before each
 * test. loadFamilies fetches the family list through FamilyListLoader on a throwaway activity and
 * waits until the callback fills the families field. Most tests make its first entry the current
 * family in FamilyManager before building the screen under test. Each test then clicks or types
 * into the screen and idles until the finish, started activity, dialog, adapter count or image it
 * expects appears.
 */
package com.android.smart.tv.cloud189.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.AddFamilyMemberActivity;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.activity.FamilyListActivity;
import com.cn21.ecloud.tv.activity.FamilyMembersActivity;
import com.cn21.ecloud.tv.activity.FamilyExpireActivity;
import com.cn21.ecloud.tv.activity.LoginActivity;
import com.cn21.ecloud.tv.activity.RenameFamilyActivity;
import com.cn21.ecloud.tv.activity.fragment.FamilyMemberAddFragment;
import com.cn21.ecloud.tv.activity.fragment.QrCodeAddFamilyMemberFragment;
import com.cn21.ecloud.tv.activity.fragment.SingleFamilyFragment;
import com.cn21.ecloud.tv.hold.activity.STDVStub00;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.sdk.family.netapi.bean.Family;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.Callable;

/** Login and family screens, each from what opens it, against the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    private CloudServer server;
    /**
     * Set from the loader's callback; null until the list arrives, and reset to null at each load.
     */
    private List<Family> families;

    @Before
    public void signIn() throws Exception {
        server = LocalCloud.start();
        LocalCloud.signIn(server.familyId());
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<Family> loadFamilies() throws Exception {
        // Reset so the poll below waits for this load, not for a list left by an earlier call.
        families = null;
        // A bare BaseActivity is built only to host the loader.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new FamilyListLoader(activity, new FamilyListLoader.FamilyListCallback() {
            @Override
            public void onFamiliesLoaded(List<Family> list) {
                families = list;
            }

            // Errors are ignored, so a failed load leaves families null and the poll below never
            // becomes true.
            @Override
            public void onFamiliesError(Exception e) {
            }
        }).loadFamilies();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return families != null;
            }
        });
        return families;
    }

    @Test
    public void renamingTheFamilyKeepsTheNewName() throws Exception {
        // The first loaded family is made current before the rename screen is built.
        FamilyManager.getInstance().setCurrentFamily(loadFamilies().get(0));
        final RenameFamilyActivity activity = Robolectric.buildActivity(RenameFamilyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenameFamilyActivity.class).putExtra("action", "renameFamily"))
                .setup().get();
        ((EditText) activity.findViewById(R.id.edit_family_name)).setText("客厅");
        activity.findViewById(R.id.finish_btn).performClick();
        // The activity finishing marks the end of the rename; the list is then reloaded from the
        // server to read the stored name.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The new name is read back from remarkName.
        assertEquals("客厅", loadFamilies().get(0).remarkName);
    }

    @Test
    public void anExpiredTrialOpensTheExpiryScreen() throws Exception {
        // Ages the family by 200 days, 200 × 24 × 3600 × 1000 = 17,280,000,000 ms; the 200L keeps
        // the product in long, since it would overflow an int.
        server.age(server.familyId(), 200L * 24 * 3600 * 1000);
        Robolectric.buildActivity(BindingBandWidthActivity.class).setup();
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Watches the application's started activities and waits until the next one is the
                // expiry screen.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && FamilyExpireActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void smsLoginRefusesAShortNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to the SMS form before the number is typed.
        activity.findViewById(R.id.switch_llt).performClick();
        EditText phone = (EditText) activity.findViewById(R.id.edit_phone_number);
        phone.setText("1380000");
        // The editor action runs the check: the 7-digit number shows the tip and leaves the
        // send-code button unfocusable, while the 11-digit one below makes it focusable.
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TextView tip = (TextView) activity.findViewById(R.id.txt_phoneNum_err_tip);
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.txt_phoneNum_err_tip_rl)).getVisibility());
        assertEquals("手机号输入错误", tip.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_get_smscode).isFocusable());

        phone.setText("13800000001");
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(activity.findViewById(R.id.btn_get_smscode).isFocusable());
    }

    @Test
    public void choosingAFamilyMakesItCurrent() throws Exception {
        // A family with id 999 is made current first, so the final check shows that the choice
        // replaced it with the server's family.
        Family other = new Family();
        other.id = 999;
        FamilyManager.getInstance().setCurrentFamily(other);
        FamilyListActivity activity = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        final SingleFamilyFragment[] page = new SingleFamilyFragment[1];
        idleUntilFragment(activity, SingleFamilyFragment.class, page);
        // The click on the fragment's view finishes the activity with RESULT_OK at once, so no
        // wait is needed before the asserts.
        page[0].getView().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(server.familyId(), FamilyManager.getInstance().getCurrentFamily().id);
    }

    @Test
    public void membersAreListedAndRemovingOneOpensTheTips() throws Exception {
        FamilyManager.getInstance().setCurrentFamily(loadFamilies().get(0));
        final FamilyMembersActivity activity = Robolectric.buildActivity(FamilyMembersActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter reports 2 items, so the delete click below acts on a
                // loaded grid.
                return grid.getAdapter().getCount() == 2;
            }
        });
        // Delete opens the tips screen as a started activity, read from the activity's shadow.
        activity.findViewById(R.id.members_delete).performClick();
        assertEquals(STDVStub00.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberIsAddedByPhone() throws Exception {
        FamilyManager.getInstance().setCurrentFamily(loadFamilies().get(0));
        AddFamilyMemberActivity activity = Robolectric.buildActivity(AddFamilyMemberActivity.class).setup().get();
        final FamilyMemberAddFragment[] page = new FamilyMemberAddFragment[1];
        idleUntilFragment(activity, FamilyMemberAddFragment.class, page);
        View root = page[0].getView();
        EditText number = (EditText) root.findViewById(R.id.input_number_edit);
        // An empty number is refused on the page itself, with the empty-number tip.
        number.setText("");
        root.findViewById(R.id.add_family_member_btn).performClick();
        assertEquals("手机号不能为空", ((TextView) root.findViewById(R.id.phoneNum_err_tip)).getText().toString());

        number.setText("13900000002");
        root.findViewById(R.id.add_family_member_btn).performClick();
        // After a valid number the test only waits for a dialog to show; the new member is then
        // checked through a fresh members screen whose grid grows to 3.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final FamilyMembersActivity members = Robolectric.buildActivity(FamilyMembersActivity.class).setup().get();
        final GridView grid = (GridView) members.findViewById(R.id.gridview);
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void theAddMemberPageShowsAQrCode() throws Exception {
        FamilyManager.getInstance().setCurrentFamily(loadFamilies().get(0));
        AddFamilyMemberActivity activity = Robolectric.buildActivity(AddFamilyMemberActivity.class).setup().get();
        final QrCodeAddFamilyMemberFragment[] page = new QrCodeAddFamilyMemberFragment[1];
        idleUntilFragment(activity, QrCodeAddFamilyMemberFragment.class, page);
        final ImageView image = (ImageView) page[0].getView().findViewById(R.id.img_qrcode);
        // The test asserts nothing beyond this wait: it passes once the image holds a
        // BitmapDrawable with a bitmap.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
            }
        });
    }

    /** Waits until the activity holds a fragment of the class with its view. */
    private static <T extends Fragment> void idleUntilFragment(final FragmentActivity activity, final Class<T> type, final T[] found) throws Exception {
        // Unlike BroadbandBindingTest.shown, hidden fragments count too; the match is written into
        // found because the Callable cannot assign a local.
        LocalCloud.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = type.cast(f);
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
