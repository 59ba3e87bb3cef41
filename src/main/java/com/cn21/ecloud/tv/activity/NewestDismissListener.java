/*
 * When the more-menu is dismissed, hands focus handling back to the newest-files activity by
 * calling its restoreFocus.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.ui.widget.MoreMenu;

class NewestDismissListener implements MoreMenu.OnMenuDismissListener {
    final NewestActivity newestActivity;

    NewestDismissListener(NewestActivity newestActivity) {
        this.newestActivity = newestActivity;
    }

    @Override
    public void onDismiss() {
        newestActivity.restoreFocus();
    }
}
