/*
 * Undoes the focus highlight on a general-more grid item once it loses focus, leaving gaining
 * focus to other code.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class GeneralMoreFocusListener implements View.OnFocusChangeListener {

    final GeneralMoreActivity activity;

    GeneralMoreFocusListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            View nameView = v.findViewById(R.id.newest_name);
            if (null != nameView) {
                // Deselecting the name view stops its selected-state styling once focus leaves the
                // item.
                nameView.setSelected(false);
            }
            // Any running animation is cleared first so the 200 ms scale back to 1.0 starts from
            // the current size without conflicting with it.
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        }
    }
}
