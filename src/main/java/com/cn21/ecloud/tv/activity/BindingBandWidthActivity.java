/*
 * Shows one of two fragments in the same container: a form for entering the broadband account and
 * password, or the broadband application flow. initFragments creates both once, and it must run
 * before either show method, because those methods use the fields. The boolean extra
 * "show_input_or_auto" picks which fragment appears first. Each show method adds its fragment on
 * first use and hides every other fragment the manager already holds.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.InputBandWidthInfoFragment;
import com.cn21.ecloud.tv.activity.fragment.PrepareEnterFragment;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

public class BindingBandWidthActivity extends BaseActivity {
    private InputBandWidthInfoFragment inputFragment;
    private PrepareEnterFragment orderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_bandwidth_activity);

        initFragments();
        Intent intent = getIntent();
        // Defaults to false, so a launch without the extra opens the application flow.
        boolean isInputMode = intent.getBooleanExtra("show_input_or_auto", false);
        if (isInputMode) {
        	Analytics.trackCustomEvent(this, "created_family_manual", null, null);
            showInputFragment();
        } else {
            showOrderFragment();
        }
    }

    private void initFragments() {
        inputFragment = new InputBandWidthInfoFragment();
        orderFragment = new PrepareEnterFragment();
    }

    /**
     * 显示输入宽带账号密码
     */
    public void showInputFragment() {
        // The list is read before the add, so a fragment being added now is not in it. It needs no
        // show call, because an added fragment is visible unless hidden.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!inputFragment.isAdded()) {
            fragmentTransaction.add(R.id.layout_binding_bd_container, inputFragment, "input");
        }
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment == inputFragment) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // Commits even after the activity state has been saved, at the cost of losing this switch
        // if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示申请宽带流程
     */
    public void showOrderFragment() {
        // Mirror of showInputFragment with the roles swapped: the order fragment is added if
        // needed and shown, and every other fragment is hidden.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!orderFragment.isAdded()) {
            fragmentTransaction.add(R.id.layout_binding_bd_container, orderFragment, "order");
        }
        if (null != fragments && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment == orderFragment) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
