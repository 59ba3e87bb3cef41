/*
 * Opens the privacy policy page when clicked, by starting UserAgreementActivity with the bundled
 * asset page under the openUrl extra and a title extra; the dialog itself stays open.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.activity.UserAgreementActivity;

class AgreementClickListener implements View.OnClickListener {
    final PrivacyProtocolDialog dialog;

    AgreementClickListener(PrivacyProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.mContext, UserAgreementActivity.class);
        intent.putExtra("openUrl", "file:///android_asset/private_doc.html");
        intent.putExtra("title", "隐私政策");
        dialog.mContext.startActivity(intent);
    }
}
