/*
 * Shows a QR code that another user can scan to join the family. loadQrCode clears the image and
 * runs AddFamilyQrCodeTask on the main executor, handing the task to autoCancel. showQrCode
 * encodes a given uuid string into a square bitmap. Clicking the image reloads the code, and a
 * left indicator follows the fragment's user-visible hint.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.qrcode.QrCodeEncoder;
import com.cn21.ecloud.tv.BaseActivity;

public class QrCodeAddFamilyMemberFragment extends BaseFragment {

    private View leftIndicator;
    private ImageView qrCodeImage;
    /**
     * Mirrors the last visibility hint, so classes in this package can read it.
     */
    boolean userVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout is inflated without a parent, so its top-level layout
        // params are not resolved against a container.
        View rootView = inflater.inflate(R.layout.scan_qrcode_add_member_fragment, null);
        leftIndicator = rootView.findViewById(R.id.img_left_indicator);
        // Starts hidden at every view creation, even if a visible hint arrived earlier.
        leftIndicator.setVisibility(View.GONE);

        qrCodeImage = (ImageView) rootView.findViewById(R.id.img_qrcode);
        qrCodeImage.setOnClickListener(new QrCodeAddMemberRefreshClickListener(this));
        loadQrCode();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before onCreateView, when the indicator does not exist yet.
        if (null != leftIndicator) {
            leftIndicator.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    final void loadQrCode() {
        // Clears the old code so it is not shown while a new one loads.
        qrCodeImage.setImageBitmap(null);
        autoCancel(new AddFamilyQrCodeTask(this, (BaseActivity) getActivity())
                .executeOnExecutor(getMainExecutor()));
    }

    final void showQrCode(String uuid) {

        try {
            // One dimension is used for both width and height, so the bitmap is square.
            Bitmap bitmap = QrCodeEncoder.encodeQrCode(uuid,
                    getResources().getDimensionPixelSize(R.dimen.login_qrcode_width_height));
            qrCodeImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
