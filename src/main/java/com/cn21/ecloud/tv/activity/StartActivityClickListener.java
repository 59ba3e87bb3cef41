/*
 * Agreement button: saves that the user accepted the protocol, then starts user initialization, so
 * the preference is stored before initUser runs.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.cache.AppPreferences;

class StartActivityClickListener implements View.OnClickListener {
    final StartActivity startActivity;

    StartActivityClickListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setAgreeProtocal(startActivity,true);
        startActivity.initUser();
    }
}
