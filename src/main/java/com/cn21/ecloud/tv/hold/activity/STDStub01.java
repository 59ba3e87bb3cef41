/*
 * Decides on launch whether a second SMS verification is needed. checkVerifyState reads the last
 * login time, the fullscreen flag and the stored session. It then either shows
 * SmsSecondVerifyRxFragment in the content frame or updates PlayerState, posts a tab event and
 * closes.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.SmsSecondVerifyRxFragment;
import com.cn21.ecloud.tv.cache.AppPreferences;

import org.simple.eventbus.EventBus;

public class STDStub01 extends BaseActivity {
    /**
     * Index appended to the fragment tag by buildFragmentTag.
     */
    private final int FRAGMENT_INDEX = 10;
    private boolean verifyPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_verify);
        checkVerifyState();
    }

    private void checkVerifyState() {
        long lastDate = AppPreferences.getLastLoginDate(ApplicationEx.app);
        long currentDate = System.currentTimeMillis();
        // Verification is required when no last login date is stored (-1),
        // PlayerState.isFullscreen is false, or there is no session.
        if (lastDate == -1 || !PlayerState.isFullscreen || LastSessionStore.getInstance().getSession() == null) {
            showVerifyFragment();
        } else {
            // Elapsed minutes as a double. 20 minutes gives 1,200,000 / 60,000 = 20, which is over
            // 15, so verification runs again; 10 minutes skips it, and exactly 15.0 does not
            // exceed the limit.
            if ((currentDate - lastDate) / (1000d * 60) > 15) {
                showVerifyFragment();
            } else {
                // 跳转到首页
                PlayerState.sortOrder = 2;
                // Posts R.id.switch_layout under the tag string before this screen closes.
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
                PlayerState.isFullscreen = true;
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showVerifyFragment() {
        String fragmentTag = buildFragmentTag(FRAGMENT_INDEX);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An existing fragment under the same tag is reused instead of adding a second copy.
        BaseFragment frag = (BaseFragment) fm.findFragmentByTag(fragmentTag);
        if (frag == null) {
            ft.add(R.id.content_fragment, new SmsSecondVerifyRxFragment(), fragmentTag);
        } else {
            ft.replace(R.id.content_fragment, frag);
        }
        ft.commit();
    }

    private String buildFragmentTag(int resId) {
        // The tag is the class simple name, a fixed literal and the index, so it is the same for
        // every instance of this activity.
        return getClass().getSimpleName() + "2131493444_" + resId;
    }
}
