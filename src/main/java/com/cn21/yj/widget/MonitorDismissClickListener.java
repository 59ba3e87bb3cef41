/*
 * Click handler that closes the given confirm dialog and takes no other action on the click.
 */
package com.cn21.yj.widget;

import android.view.View;

class MonitorDismissClickListener implements View.OnClickListener {
    final MonitorFragment fragment;
    final CommonConfirmDialog dialog;

    MonitorDismissClickListener(MonitorFragment fragment, CommonConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
