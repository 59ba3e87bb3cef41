/*
 * Gives focus back to the general-more screen through restoreFocus when its more-menu popup
 * closes.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.ui.widget.MoreMenu;

class GeneralMoreDismissListener implements MoreMenu.OnMenuDismissListener {

    final GeneralMoreActivity activity;

    GeneralMoreDismissListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.restoreFocus();
    }
}
