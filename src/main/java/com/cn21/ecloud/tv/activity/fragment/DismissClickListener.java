/*
 * Closes the settings fragment's message dialog on click; the dialog field is read at click time,
 * so it must already be set.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{

    final SettingFragment fragment;

    DismissClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.messageDialog.dismiss();
    }

}
