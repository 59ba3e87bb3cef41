/*
 * Opens the agreement screen showing the privacy-policy page bundled in the app's assets, titled
 * with the given title.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

class LoginPrivacyPolicyListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginPrivacyPolicyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserAgreementActivity.class);
        // A file URL into android_asset, so the page loads from the APK rather than the network.
        intent.putExtra("openUrl", "file:///android_asset/private_doc.html");
        intent.putExtra("title", "隐私政策");
        activity.startActivity(intent);
    }
}
