/*
 * Closes the given menu on any click of the view it is attached to.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;

class MoreMenuItemClickDismisser implements View.OnClickListener {
    final MoreMenu moreMenu;

    MoreMenuItemClickDismisser(MoreMenu moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void onClick(View v) {
        moreMenu.dismiss();

    }
}
