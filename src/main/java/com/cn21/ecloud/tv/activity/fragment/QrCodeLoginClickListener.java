/*
 * A click on the login QR code refreshes it while qrCodeExpired is set; otherwise it starts
 * STDStub15 with the current qrCodeUuid in the QRCodeUUID extra.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.tv.hold.activity.STDStub15;

class QrCodeLoginClickListener implements View.OnClickListener {
    final QrCodeLoginFragment fragment;

    QrCodeLoginClickListener(QrCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.qrCodeExpired) {
            fragment.refreshQrCode();
        } else {
            Intent intent = new Intent(fragment.getActivity(), STDStub15.class);
            Bundle bundle = new Bundle();
            // qrCodeUuid is set by QrCodeUuidTask when a code is fetched, so it can still be null
            // before then.
            bundle.putString("QRCodeUUID", fragment.qrCodeUuid);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }
    }
}
