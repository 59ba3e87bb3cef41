/*
 * Opens UserAgreementActivity when a view is clicked, starting it from the Context held by the
 * given PrivacyProtocolDialog.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.activity.UserAgreementActivity;

class UserAgreementClickListener implements View.OnClickListener {
    final PrivacyProtocolDialog dialog;

    UserAgreementClickListener(PrivacyProtocolDialog privacyprotocoldialog) {
        dialog = privacyprotocoldialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dialog.mContext, UserAgreementActivity.class);
        dialog.mContext.startActivity(intent);
    }
}
