/*
 * Handles the add button: tells the menu's listener about the click, if a listener is set, then
 * hides the menu with force so the timing guard cannot block it.
 */
package com.cn21.yj.widget;

import android.view.View;

class FloatingMenuClickListener implements View.OnClickListener {
    final FloatingMenu menu;

    FloatingMenuClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.listener != null) {
            menu.listener.onAddClicked();
        }
        menu.hide(true);
    }
}
