/*
 * When the helper view it is set on gains focus, passes focus straight to the layout's refresh
 * button. Losing focus is ignored.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;

import com.cn21.base.log.Logger;

class FocusToButtonListener implements View.OnFocusChangeListener {
    final EmptyOrErrLayout layout;

    FocusToButtonListener(EmptyOrErrLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.d("EmptyOrErrLayout", "magicViewToBtn");
            layout.refreshButton.requestFocus();
        }
    }
}
