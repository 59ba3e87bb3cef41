/*
 * Full-screen slideshow of images that closes as soon as the user presses a key or the activity
 * leaves the foreground. onCreate first builds the pager from an image list handed over through
 * the application's parameter store, then starts a one-thread scheduler. The scheduler runs a
 * ScreenSaverRunnable tied to this activity every ten seconds. onDestroy tears down the scheduler
 * and the handler queue.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;

import com.android.smart.tv.cloud189.R;
import com.cn21.thread.ThreadPools;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.family.BeanConverter;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScreenSaverActivity extends BaseActivity {
    ViewPager imagePager;
    List<File> imageList;

    /**
     * Page the pager was opened on, taken from the intent's index after negative values are raised
     * to 0.
     */
    int currentIndex = 0;

    /**
     * Handler bound to this activity; onDestroy drops all its pending callbacks and messages.
     */
    Handler mHandler = new ScreenSaverHandler(this);

    /**
     * Single-thread scheduler created in startAutoSwitch and shut down then set to null in
     * onDestroy.
     */
    private ScheduledExecutorService scheduler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_saver);

        loadImages(savedInstanceState);
        startAutoSwitch();
    }

    public void onResume() {
        super.onResume();
    }

    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Pausing or stopping finishes the screen saver; closeSelf skips finish when it is already
     * under way, so the two calls do not both finish it.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeSelf();
    }

    @Override
    public void onStop() {
        super.onStop();
        closeSelf();
    }

    public void onDestroy() {
        scheduler.shutdown();
        scheduler = null;
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void loadImages(Bundle savedInstanceState) {
        imagePager = (ViewPager) findViewById(R.id.display_images);

        imageList = new ArrayList<File>();
        Intent intent = getIntent();
        String imageListKey = intent.getStringExtra("imageListKey");
        int imageIndex = intent.getIntExtra("activeImageIndex", 0);
        // Only the lower bound is enforced here; an index past the end of the list is passed on as
        // is.
        if (imageIndex < 0) {
            imageIndex = 0;
        }

        // The list is looked up in the application by the key the caller put in the intent; after
        // a recreate, the list saved under "savedImageList" is tried instead.
        List currentActivityIntentParams = (List) ((ApplicationEx) this.getApplication()).receiveInternalActivityParam(imageListKey);
        if (currentActivityIntentParams == null && savedInstanceState != null) {
            currentActivityIntentParams = savedInstanceState.getParcelableArrayList("savedImageList");
        }
        // With no images the activity finishes, but onCreate still calls startAutoSwitch
        // afterwards, so the scheduler exists and onDestroy can shut it down.
        if (currentActivityIntentParams == null || currentActivityIntentParams.isEmpty()) {
        	this.finish();
        	return;
        }

        imageList = BeanConverter.translate(currentActivityIntentParams);
        ImageViewPageAdapter imageAdapter = new ImageViewPageAdapter(ScreenSaverActivity.this, imageList);
        imagePager.setAdapter(imageAdapter);
        imagePager.setCurrentItem(imageIndex);

        currentIndex = imageIndex;
        
        Analytics.trackCustomEvent(this, "screen_saver", null, null);
    }

    private void startAutoSwitch() {
        scheduler = ThreadPools.newScheduledPool(1, "screen_saver_auto_switch");
        ScreenSaverRunnable runnable = new ScreenSaverRunnable(ScreenSaverActivity.this);
        // Initial delay 0 runs the task at once, then every 1000 * 10 = 10,000 ms at a fixed rate
        // on the pool's single thread.
        scheduler.scheduleAtFixedRate(runnable, 0, 1000 * 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true for both the down and the up event of every key, so no key ever reaches the
     * pager.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// any key closes the screen saver
    	closeSelf();
        return true;
    }

    public void closeSelf() {
        if(!isFinishing()) {
            finish();
        }
    }

}
