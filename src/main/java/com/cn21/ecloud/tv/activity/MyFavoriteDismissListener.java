/*
 * Menu dismiss callback that has MyFavoriteActivity restore focus once the MoreMenu closes.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.ui.widget.MoreMenu;

class MyFavoriteDismissListener implements MoreMenu.OnMenuDismissListener {
    final MyFavoriteActivity activity;

    MyFavoriteDismissListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.restoreFocus();
    }
}
