/*
 * One-time beginner guide that steps through full-screen images on key presses and then opens the
 * main page. onCreate clears the preference flag before showing the first image, so the guide is
 * not shown a second time. Store mode, read from preferences, selects a separate image set with
 * one more page.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;

public class SettingUserGuideActivity extends BaseActivity {

    /**
     * firstStep and secondStep form a small step machine that advances on each key-down.
     */
    private boolean firstStep = true;
    private boolean secondStep = false;
    private boolean storeMode = false;

    private ImageView guideImage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storeMode = AppPreferences.isStore(this);

        // The flag is cleared before the guide is shown, so leaving mid-guide still counts as
        // seen.
        if (AppPreferences.isNeedAllBeginnerGuide(this)) {
            AppPreferences.setNeedAllBeginnerGuide(this, false);
            setContentView(R.layout.activity_beginner_guide);
            initGuideImage();
        } else {
            goToMainPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initGuideImage() {
        guideImage = (ImageView) findViewById(R.id.beginner_guide_iv_1);
        if(!storeMode) {
            guideImage.setImageResource(R.drawable.beginner_guide_1);
        } else {
            guideImage.setImageResource(R.drawable.beginner_guide_store_1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events advance the guide. Without store mode, press one shows
        // beginner_guide_3 and press two opens the main page. In store mode, three presses show
        // store_2, then store_3, then open the main page. Up events are consumed as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (firstStep) {
                if (!storeMode) {
                    guideImage.setImageResource(R.drawable.beginner_guide_3);
                } else {
                    guideImage.setImageResource(R.drawable.beginner_guide_store_2);
                }
                firstStep = false;
                secondStep = true;
            } else if (secondStep && storeMode){
            	secondStep = false;
                if(storeMode) {
                    guideImage.setImageResource(R.drawable.beginner_guide_store_3);
                }
            } else {
                goToMainPage();
            }
        }
        return true;
    }

    /**
     * 跳转到首页
     */
    private void goToMainPage() {
        startActivity(new Intent(SettingUserGuideActivity.this, MainPageActivity.class));
        finish();
    }

}
