/*
 * Handler for the double-speed option: hides only the dialog's menu panel, leaving the dialog
 * itself open, then passes the click on to the caller's listener if present.
 */
package com.cn21.yj.widget;

import android.view.View;

class DoubleSpeedClickListener implements View.OnClickListener {
    final SpeedMenuDialog dialog;
    final View.OnClickListener listener;

    DoubleSpeedClickListener(SpeedMenuDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.menuView.setVisibility(View.INVISIBLE);
        if (listener != null) listener.onClick(view);
    }
}
