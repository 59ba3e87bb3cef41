/*
 * Shows the text returned by AppUtil.getAppInfo in a single TextView. onCreateView inflates the
 * layout, creates a LoadingDialog and fills the text in one synchronous pass, wrapping the call in
 * show and dismiss of that dialog. dismissLoading nulls the dialog field, so a later showLoading
 * builds a new dialog from the current getActivity(). onStop dismisses any dialog still open.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.AppUtil;

public class APKInfoFragment extends BaseFragment {
    private static final String TAG = APKInfoFragment.class.getSimpleName();
    private TextView contentView;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apk_info_activity, container, false);
        contentView = (TextView) view.findViewById(R.id.content);
        loadingDialog = new LoadingDialog(getActivity());
        // contentView must already be assigned here, because loadApkInfo writes into it directly.
        // The dialog is shown and dismissed within this same call.
        loadApkInfo();
        return view;
    }

    private void loadApkInfo() {
        showLoading("正在加载,请稍后...");
        String appInfo = AppUtil.getAppInfo();
        contentView.setText(appInfo);
        dismissLoading();
    }

    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when it was already null, so every later showLoading starts
        // from a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calling this again after loadApkInfo has already dismissed is harmless, because the null
        // check skips the dismiss.
        dismissLoading();
    }
}
