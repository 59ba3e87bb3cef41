/*
 * Shows a list of image files as ViewPager pages, with a "position/total" title and a slideshow
 * that starts as soon as the screen opens. The list comes from the application's internal
 * parameter store under the key in the launching intent, falling back to saved instance state.
 * Auto-play posts one delayed handler message that moves to the next page. The next tick is
 * scheduled only when a broadcast reports that the current position has finished loading.
 * mPageChangeFrom records whether page changes are program-driven, and key, button or page changes
 * made outside auto-play stop it.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.ViewPageAdapter;
import com.cn21.ecloud.tv.ui.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class DisplayMyPic2 extends BaseActivity {

    /**
     * Backing data for the pager adapter and for the title count; replaced by an empty list when
     * neither source supplies one.
     */
    private List<File> mImageFiles;

    private ViewPager mViewPager;

    private HeadView mHeadView;
    private Button mPicAutoPlay;

    /**
     * Position the next/previous buttons and keys step from; onPageSelected keeps it in line with
     * the page actually shown.
     */
    private int mCurrentIndex;

    private boolean isAutoPlay;

    private static final String SAVED_IMAGE_LIST_FLAG = "savedImageList";
    public static final String IMAGE_LIST_KEY_PARAM = "imageListKey";
    public static final String ACTIVE_IMAGE_INDEX_PARAM = "activeImageIndex";
    public static final String VIEW_PAGER_FINISH_LOADING = "imageFinishLoading";

    /**
     * Positions reported loaded by the broadcast; a -1 is stored when the broadcast carries no
     * "position" extra.
     */
    private List<Integer> mLoadedIndex = new ArrayList<Integer>();

    private static final int AUTO_PLAY_INTERVAL = 5000; //自动播放间隔毫秒数
    private static final int MSG_AUTO_PLAY = 100;

    private final int FROM_UNKNOWN = 0;
    private final int FROM_KEY = 1;
    private final int FROM_TOUCH = 2;
    private final int FROM_PROGRAM = 3;
    /**
     * FROM_PROGRAM only while auto-play is on, so any selection made in that state leaves the
     * slideshow running.
     */
    private int mPageChangeFrom = FROM_UNKNOWN;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Once auto-play is off the flag is FROM_UNKNOWN, so a later swipe or button press
            // calls cancelAutoPlay again, which has no further effect.
            if (mPageChangeFrom != FROM_PROGRAM) {
                cancelAutoPlay();
            }
            
            if (mImageFiles.size() > 0) {
                mHeadView.topbar_title.setText((position + 1) + "/" + mImageFiles.size());
                
                mCurrentIndex = position;
            }
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topbar_back:
                    finish();
                    break;

                case R.id.ibtn_right:
                    nextPicture();
                    break;
                case R.id.ibtn_left:
                    frontPicture();
                    break;

                case R.id.pic_autoplay:
                    if (isAutoPlay) {
                        cancelAutoPlay();
                    } else {
                        autoPlay();
                    }
                    break;
            }
            
        }
    };
    
    /**
     * Created on the UI thread with the default constructor, so it is bound to the main looper and
     * nextPicture runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_PLAY) {
                nextPicture();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_photo_2);

        initView();

        initData(savedInstanceState);
        
        this.registerImageLoadFinishReceiver();
        
        // The slideshow starts unconditionally, even for an empty list.
        autoPlay();
    }

    private void initView() {
        mHeadView = new HeadView(this);
        mHeadView.topbar_back.setOnClickListener(mOnClickListener);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_display_content);

        mHeadView.topbar_title.setText("");

        mPicAutoPlay = (Button) findViewById(R.id.pic_autoplay);

        mPicAutoPlay.setOnClickListener(mOnClickListener);

        mPicAutoPlay.requestFocus();

        findViewById(R.id.ibtn_left).setOnClickListener(mOnClickListener);
        findViewById(R.id.ibtn_right).setOnClickListener(mOnClickListener);
    }

    @SuppressWarnings("unchecked")
    private void initData(Bundle savedInstanceState) {
        mImageFiles = new ArrayList<File>();
        Intent intent = getIntent();
        String param = intent.getStringExtra(IMAGE_LIST_KEY_PARAM);
        int activeImageIndex = intent.getIntExtra(ACTIVE_IMAGE_INDEX_PARAM, 0);
        mImageFiles = (List<File>) ((ApplicationEx) getApplication()).receiveInternalActivityParam(param);
        
        if (mImageFiles == null && savedInstanceState != null) {
            mImageFiles = savedInstanceState.getParcelableArrayList(SAVED_IMAGE_LIST_FLAG);
        }

        if (mImageFiles == null) {
            mImageFiles = new ArrayList<File>();
        }

        if (mImageFiles != null && !mImageFiles.isEmpty()) {
            mViewPager.setAdapter(new ViewPageAdapter(DisplayMyPic2.this, mImageFiles));

            // The page-change listener is attached only after this jump, so the initial
            // positioning never reaches onPageSelected and cannot cancel the auto-play started in
            // onCreate.
            mViewPager.setCurrentItem(activeImageIndex);
            
            mCurrentIndex = activeImageIndex;
        }
        
        if (mImageFiles.size() > 0) {
            // Shown 1-based: activeImageIndex 2 of 5 files displays "3/5".
            mHeadView.topbar_title.setText((activeImageIndex + 1) + "/" + mImageFiles.size());
        }
        
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    
    /**
     * Clears any pending tick before posting a new one, so calling this repeatedly leaves exactly
     * one tick 5000 ms away.
     */
    private void autoPlay() {
        isAutoPlay = true;
        
        mPageChangeFrom = FROM_PROGRAM;
        
        mHandler.removeMessages(MSG_AUTO_PLAY);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, AUTO_PLAY_INTERVAL);
        
        mPicAutoPlay.setBackgroundResource(R.drawable.music_pause_selector);
    }
    
    /**
     * Removing the pending message is what actually stops the slideshow; the flag and icon only
     * reflect it.
     */
    private void cancelAutoPlay() {
        isAutoPlay = false;

        mPageChangeFrom = FROM_UNKNOWN;
        
        mPicAutoPlay.setBackgroundResource(R.drawable.music_play_selector);
        
        mHandler.removeMessages(MSG_AUTO_PLAY);
    }
    
    private void registerImageLoadFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(VIEW_PAGER_FINISH_LOADING);
        registerReceiver(mImageLoadFinishReceiver, filter);
    }
    
    private void unRegisterImageLoadFinishReceiver() {
        unregisterReceiver(mImageLoadFinishReceiver);
    }
    
    private BroadcastReceiver mImageLoadFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int index = intent.getIntExtra("position", -1);
                mLoadedIndex.add(index);
                
                // Restarts the 5-second timer only once the page now on screen has loaded, so slow
                // images are not skipped; e.g. after moving to index 4, the timer restarts when
                // position 4 arrives.
                if (mPageChangeFrom == FROM_PROGRAM && mLoadedIndex.contains(mCurrentIndex)) {
                    autoPlay();
                    
                    // Casting to Integer removes the value, not the element at that list position;
                    // only one matching entry is removed.
                    mLoadedIndex.remove((Integer)mCurrentIndex);
                }
            }
        }
    };
    
    /**
     * At the end it clamps rather than wraps: with 3 files at index 2, the index becomes 3, fails
     * the size check and is set back to 2. Auto-play stops and a toast is shown.
     */
    private void nextPicture() {

        mCurrentIndex++;
        if (mCurrentIndex < mImageFiles.size()) {
            mViewPager.setCurrentItem(mCurrentIndex, true);
        } else {
            mCurrentIndex = mImageFiles.size() - 1;
            cancelAutoPlay();
            Toast.makeText(DisplayMyPic2.this, "已经是最后一张", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of nextPicture at the start: index 0 becomes -1 and is reset to 0 with a toast. This
     * method does not touch auto-play itself.
     */
    private void frontPicture() {

        mCurrentIndex--;
        if (mCurrentIndex > -1) {
            mViewPager.setCurrentItem(mCurrentIndex, true);
        } else {
            mCurrentIndex = 0;
            Toast.makeText(DisplayMyPic2.this, "已经是第一张", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImageFiles != null) {
            // Copied into an ArrayList because Bundle.putParcelableArrayList accepts only that
            // type.
            outState.putParcelableArrayList(SAVED_IMAGE_LIST_FLAG, new ArrayList<File>(mImageFiles));
        }
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick first, so nextPicture cannot run after the activity is torn
        // down.
        cancelAutoPlay();
        
        unRegisterImageLoadFinishReceiver();
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mPicAutoPlay.requestFocus();
                handled = true;
                return handled;
                
            // Auto-play is cancelled before stepping so the key press always ends the slideshow,
            // and returning true keeps the default focus movement from also acting on the press.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                cancelAutoPlay();
                nextPicture();
                handled = true;
                return handled;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                cancelAutoPlay();
                frontPicture();
                handled = true;
                return handled;
        }

        return super.onKeyUp(keyCode, event);
    }
}
