/*
 * Handles the refresh button of the add-member QR screen by calling the fragment's loadQrCode
 * again.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 添加成员刷新二维码按钮单击监听
 */
class QrCodeAddMemberRefreshClickListener implements View.OnClickListener {
    final QrCodeAddFamilyMemberFragment fragment;

    QrCodeAddMemberRefreshClickListener(QrCodeAddFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadQrCode();
    }
}
