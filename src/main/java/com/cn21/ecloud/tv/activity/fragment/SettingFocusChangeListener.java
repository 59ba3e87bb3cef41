/*
 * Focus handler for settings items: when a view loses focus, it animates the view back to normal
 * scale over 150 ms. Gaining focus does nothing here.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SettingFocusChangeListener implements View.OnFocusChangeListener
{
    final SettingFragment fragment;
    SettingFocusChangeListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // restore the normal scale when focus is lost
            v.clearAnimation();
            v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }

}
