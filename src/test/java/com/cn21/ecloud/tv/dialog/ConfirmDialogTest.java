package com.cn21.ecloud.tv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.smart.tv.cloud189.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-button confirm dialog as the family member screen sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void reportsConfirmAndCancelAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        ConfirmDialog dialog = ConfirmDialog.create(activity, "添加成功", "继续添加成员？");
        dialog.setConfirmButton("继续添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.append("confirm;");
            }
        });
        dialog.setCancelButton("直接进入家庭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.append("cancel;");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btn_dialog_confirm).performClick());
        assertFalse(dialog.isShowing());

        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("confirm;cancel;", clicks.toString());
    }
}
