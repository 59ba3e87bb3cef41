/*
 * Shows the expired-family reminder. On creation it starts loading the family list through
 * FamilyListLoader and shows a loading dialog that cannot be cancelled, which dismissLoadingDialog
 * closes. The activate and switch buttons share one click listener, and the switch button starts
 * hidden. The screen closes when the request with REQUEST_CODE_ACTIVATE returns RESULT_OK. A local
 * receiver for the activation-success action is registered in onCreate and removed in onDestroy.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * 亲情账号过期提醒界面
 * 
 */
public class FamilyExpireActivity extends BaseActivity {

    Button activateButton;
    Button switchButton;

    private final int REQUEST_CODE_ACTIVATE = 101;
    private LoadingDialog loadingDialog;
    List<Family> familyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_expire);

        activateButton = (Button) findViewById(R.id.activate_btn);
        switchButton = (Button) findViewById(R.id.switch_btn);

        // Focus starts on the activate button so the remote can press it at once.
        activateButton.requestFocus();
        activateButton.setFocusable(true);
        activateButton.setFocusableInTouchMode(true);

        activateButton.setOnClickListener(mOnClickListener);
        switchButton.setOnClickListener(mOnClickListener);

        switchButton.setVisibility(View.GONE);

        registerActivateReceiver();
        // The load is started before the dialog appears; the dialog cannot be cancelled, so the
        // user waits until it is dismissed.
        loadFamilies();
        showLoadingDialog();
    }

    private void loadFamilies() {
        new FamilyListLoader(FamilyExpireActivity.this, new FamilyExpireCallback(this))
                .loadFamilies();
    }

    @Override
    public void onDestroy() {
        unregisterActivateReceiver();
        super.onDestroy();
    }

    private View.OnClickListener mOnClickListener = new FamilyExpireClickListener(this);

    /**
     * Created when the activity is constructed, so it exists before onCreate registers it.
     */
    BroadcastReceiver activateReceiver = new ActivateSuccessReceiver(this);

    private void registerActivateReceiver() {
        IntentFilter filter = new IntentFilter("com.android.smart.tv.cloud189.ACTION_FAMILY_ACTIVATE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(activateReceiver, filter);
    }

    private void unregisterActivateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activateReceiver);
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在获取家庭列表...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the activation request closes this screen; every result is still
        // passed on to super.
        if (requestCode == REQUEST_CODE_ACTIVATE && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
