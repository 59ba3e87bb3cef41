/*
 * A click on its view opens the settings screen, with all the work done in the fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmartLifeSettingClickListener implements View.OnClickListener {
    final SmartLifeFragment fragment;
    SmartLifeSettingClickListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is delegated to openSettingActivity.
        fragment.openSettingActivity();
    }
}
