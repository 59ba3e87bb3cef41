/*
 * Tests XListView as the LAN device screen uses it, with RemoteFileAdapter rows. showList builds
 * the given number of named file beans, attaches a Recorder as pull listener, puts the list into a
 * 600-pixel-high FrameLayout and idles the main looper so rows are laid out. One test starts and
 * stops a refresh and counts listener calls; the other moves the selection with D-pad presses and
 * checks when load more is asked for.
 */
package com.cn21.ecloud.tv.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileBean;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.RemoteFileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The LAN device screen's file list: an XListView over RemoteFileAdapter. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * Counts refresh and load-more callbacks so the tests can check how many times each was asked.
     */
    private static class Recorder implements XListView.PullListener {
        int refreshes, loads;

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    private XListView showList(BaseActivity activity, int files, Recorder recorder) {
        List<RemoteFileBean> list = new ArrayList<>();
        for (int i = 0; i < files; i++) {
            RemoteFileBean f = new RemoteFileBean();
            f.fileName = "file" + i;
            list.add(f);
        }
        XListView listView = new XListView(activity);
        listView.setXListViewListener(recorder);
        listView.setAdapter(new RemoteFileAdapter(activity, list));
        FrameLayout root = new FrameLayout(activity);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    @Test
    public void refreshCallsTheListenerUntilStopped() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // Five rows are enough here, since refreshing does not depend on how many rows there are.
        XListView listView = showList(activity, 5, recorder);

        listView.startRefresh(90);
        // Starting a refresh calls onRefresh right away, not after a later layout pass.
        assertTrue(listView.isRefreshing());
        assertEquals(1, recorder.refreshes);
        // A second start while refreshing asks for nothing more.
        listView.startRefresh(90);
        assertEquals(1, recorder.refreshes);

        listView.stopRefresh();
        // Stopping does not call the listener again; only the refreshing flag changes.
        assertFalse(listView.isRefreshing());
    }

    @Test
    public void focusReachingTheLastRowLoadsTheNextPageOnce() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Recorder recorder = new Recorder();
        XListView listView = showList(activity, 30, recorder);
        listView.requestFocus();

        // Twenty presses on 30 rows, all while load more is still off.
        for (int i = 0; i < 20; i++) {
            listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("load more is off until the screen enables it", 0, recorder.loads);

        listView.setPullLoadEnable(true);
        for (int i = 0; i < 20; i++) {
            listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 30 lies one past the last file row (0 to 29), and the second twenty presses,
        // more than the rows left, still asked only once.
        assertEquals(30, listView.getSelectedItemPosition());
        assertEquals(1, recorder.loads);

        // The page ended (a failed one brings no rows) and more is left: the list asks again only
        // when the selection comes back to the last row, not on every layout.
        listView.stopLoadMore();
        // Re-enabling and a layout pass alone ask for nothing more.
        listView.setPullLoadEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.loads);
        listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // Moving up and back down to the last row asks a second time.
        assertEquals(2, recorder.loads);
    }
}
