/*
 * Pages the LAN device cards with the D-pad. The test builds three PC-type device beans, puts a
 * FocusViewPager with DeviceBannerAdapter into a 300-pixel-high FrameLayout and sets it as
 * content, then idles the main looper so layout and posted work finish. It sends key-down events
 * and checks the current item, that a card holds focus, that the key past the last card goes
 * unused, and the order of page-selected reports.
 */
package com.cn21.ecloud.tv.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;
import com.cn21.ecloud.tv.adapter.DeviceBannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The LAN device cards: a FocusViewPager over DeviceBannerAdapter, paged by the D-pad. */
@RunWith(RobolectricTestRunner.class)
public class FocusViewPagerTest {

    @Test
    public void dpadPagesThroughTheCardsAndStopsAtTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<BroastCastMsgBean> devices = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BroastCastMsgBean d = new BroastCastMsgBean();
            d.deviceType = BroastCastMsgBean.PC_TYPE;
            d.deviceId = "pc" + i;
            devices.add(d);
        }
        // Collects each onPageSelected position in order, so the final check also proves which key
        // presses changed the page.
        final List<Integer> selected = new ArrayList<>();
        FocusViewPager pager = new FocusViewPager(activity);
        pager.setEnableFocusAnimation(true);
        pager.setOnPageChangeListener(new TVViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setAdapter(new DeviceBannerAdapter(activity, devices));
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(root);
        // Runs pending main-looper work so the cards are laid out before focus is requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.requestFocus());

        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        // Two right presses move from card 0 through 1 to 2, the last of three.
        assertEquals(2, pager.getCurrentItem());
        assertTrue("the card paged to takes focus", pager.getFocusedChild() != null);

        // Past the last card the key is not used, so focus can leave the pager.
        assertEquals(false, pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // No selection is reported for the first card or for the refused third right press, so the
        // list is only 1, 2, then 1 after the left press.
        assertEquals("[1, 2, 1]", selected.toString());
    }
}
