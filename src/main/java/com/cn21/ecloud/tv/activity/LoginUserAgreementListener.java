/*
 * Opens the user agreement screen from the login page.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

class LoginUserAgreementListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginUserAgreementListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No openUrl or title extras are added here, unlike the privacy-policy listener, so the
        // agreement screen runs with whatever it does without them.
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        activity.startActivity(intent);
    }
}
