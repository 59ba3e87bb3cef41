package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;

/**
 * Main page tab shown once the user was removed from the current family: it offers to switch to
 * another family, and the main page restarts with the family chosen.
 */
public class FamilyKickoutFragment extends BaseFragment {

    BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.layout_err_or_empty, container, false);
        EmptyOrErrLayout kickoutView = new EmptyOrErrLayout(view);
        kickoutView.showFamilyKickout();
        kickoutView.setOnRefreshListener(new RefreshClickListener(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == Activity.RESULT_OK && data != null) {
            activity.startActivity(data);
            activity.finish();
        }
    }
}
