/*
 * Drives ConfirmDialog on a started BaseActivity by clicking its buttons through findViewById and
 * checking what each click does. The first test binds confirm and cancel listeners, shows the same
 * dialog twice and expects each click to run its own listener and close the dialog. The second
 * builds the dialog through create with a null title and only a positive button, and expects the
 * title and cancel views to be hidden while confirm still closes it.
 */
package com.cn21.ecloud.tv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialog as the settings screen binds it: confirm and cancel each report, and close it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void confirmAndCancelReportAndClose() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<String> clicks = new ArrayList<String>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("确定退出登录吗？");
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("confirm");
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("cancel");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        // The cancel button shows because a cancel listener was set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        // The dismissed dialog can be shown again and its listeners still work.
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Each listener ran once, in the order the buttons were clicked.
        assertEquals("[confirm, cancel]", clicks.toString());
    }

    @Test
    public void withoutACancelButtonOnlyConfirmShows() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ConfirmDialog dialog = ConfirmDialog.create(activity, null, "你所在的地区暂不支持应用内订购");
        // An empty label with a null listener still makes confirm dismiss the dialog.
        dialog.setPositiveButton("", null);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_cancel).getVisibility());
        // A null title hides the title view rather than showing it empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_dialog_title).getVisibility());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
