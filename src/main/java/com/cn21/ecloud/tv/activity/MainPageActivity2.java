/*
 * Builds the main screen of a TV cloud app: a row of six tab buttons over a ViewPager of six
 * fragments, with a header showing the clock, the user's nickname and a network icon. The tag on
 * each button is also the index of its page, so focusing a button moves a highlight cursor and
 * switches the pager to the same index. mSelectedBtnIndex is shared by the focus listener and
 * dispatchKeyEvent, and lets focus coming up out of a page land back on that page's tab. At
 * startup it fetches user info and checks for updates in the background, may start the DLNA
 * service, and listens for connectivity and minute-tick broadcasts until it is destroyed.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.Cancellable;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.EcloudUpnpService;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.CloudFileTabContentFragmentNew;
import com.cn21.ecloud.tv.activity.fragment.CloudPlayTabContentFragment;
import com.cn21.ecloud.tv.activity.fragment.LocalFileManagerFragment;
import com.cn21.ecloud.tv.activity.fragment.PictureTabContentFragment;
import com.cn21.ecloud.tv.activity.fragment.SettingTabContentFragment;
import com.cn21.ecloud.tv.activity.fragment.VideoTabContentFragment;
import com.cn21.ecloud.tv.business.AppUpdateProcess;
import com.cn21.ecloud.tv.business.AppUpdateProcess.CheckUpdateResultListener;
import com.cn21.ecloud.tv.ui.widget.FixedSpeedScroller;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.concurrent.CancellationException;

/**
 * Tab order, used for button tags, getStr, getTabBtn and the fragment array: 0 video, 1 picture, 2
 * cloud file, 3 local file, 4 cloud play, 5 setting.
 */
public class MainPageActivity2 extends BaseActivity {
    private TextView timeTV;
    private TextView nameTV;
    private ImageView netstat;

    private Button btnVideo;
    private Button btnPic;
    private Button btnFile;
    private Button btnSetting;
    private Button btnYb;
    private Button btnLocalFile;
    /**
     * Index of the tab that should keep focus, or -1 when any tab may take it. dispatchKeyEvent
     * sets it to the current page on DPAD_DOWN and to -1 for any other key pressed while a tab is
     * focused.
     */
    private int mSelectedBtnIndex = -1;
    /**
     * Highlight image placed under the focused tab. It is moved by translation in
     * setupCursorLocation.
     */
    private ImageView mCursor;

    private ViewPager mViewPager;
    private MyFragmentAdapter mAdapter;
    private int mCursorOffset;
    private FixedSpeedScroller mScroller;

    /**
     * Width of one tab in pixels, read from a dimension resource in onCreate and used as the
     * cursor step.
     */
    private int mTabWidth;
    /**
     * Index the cursor was last moved to. It starts at 0 to match the cursor's initial position,
     * so tab 0 needs no move at first.
     */
    private int preIndex = 0;


    /**
     * Keeps the tab row, cursor and pager in step as D-pad focus moves across the tab buttons.
     */
    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // Focus callbacks can arrive while the activity is closing, and nothing should be
            // updated then.
            if (isFinishing()) {
                return;
            }

            DLog.d("myLog", "onFocusChange: " + v.getTag() + " and hasFocus=" + hasFocus);

            // Each tab button was given an Integer tag in initview, so this cast holds for every
            // view that uses this listener.
            int index = (Integer) v.getTag();
            if (hasFocus) {
                // 已有选中的Btn且与当前获得焦点的不同时, 把焦点还给已选中的Btn
                if (mSelectedBtnIndex != -1 && mSelectedBtnIndex != index) {
                    // Focus entering the tab row from a page is sent back to the tab of the page
                    // in view. Returning here leaves the cursor background alone, because the
                    // button that is asked for focus will set it when it gains focus.
                    getTabBtn(mSelectedBtnIndex).requestFocus();
                    DLog.i("myLog", "seleted btn : " + mSelectedBtnIndex + ", index : " + index);
                    return;
                }
                // Recording the index lets later focus changes onto this same tab pass the check
                // above.
                mSelectedBtnIndex = index;

                setupCursorLocation(index);

                // Switching the page uses the custom scroller installed in
                // setViewPagerScrollerAndSpeed, so the change animates over the fixed duration.
                mViewPager.setCurrentItem(index);
                // Text size is 27px while a tab is focused. The selected state is used only to
                // mark a tab that lost focus to the page content.
                v.setSelected(false);
                ((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, 27);
            } else {
                // 判断是否仍有标签按钮聚焦
                boolean focused = isTabBtnFocused();
                // If focus moved to another tab, this one shows as a plain 20px tab. If focus left
                // the row for the page, it stays selected at 27px so the user can still see which
                // tab is active.
                v.setSelected(!focused);
                ((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, focused ? 20 : 27);
            }
            // The cursor is highlighted only while a tab holds focus. Passing 0 as the resource
            // clears the background.
            mCursor.setBackgroundResource(hasFocus ? R.drawable.main_tab_highlight : 0);
        }
    };

    /**
     * Clicking a tab focuses it. Only the video and picture tabs (tags 0 and 1) also ask their
     * fragment to refresh, and the casts depend on the fragment order set in initAdapter.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.requestFocus();
            
            Integer arrid = (Integer) v.getTag();
            DLog.d("myLog", "view's tag is : " + arrid);
            // A view without a tag gets focus but does nothing else.
            if (null != arrid) {
                if (arrid.intValue() == 0) {
                    ((BaseFragment) mAdapter.getFragments()[0]).refresh();
                } else if (1 == arrid.intValue()) {
                    ((BaseFragment) mAdapter.getFragments()[1]).refresh();
                }

            }
        }
    };

    /**
     * Serves a fixed array of fragments by position. It is also set as the pager's page-change
     * listener, but its callbacks are empty.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter implements
            OnPageChangeListener {
        /**
         * Index i holds the fragment for tab i. onKeyDown and the click listener read entries by
         * index and cast them.
         */
        private Fragment[] fragments;

        public MyFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public Fragment[] getFragments() {
            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // A null array gives a pager with no pages instead of throwing.
            return null != fragments ? fragments.length : 0;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * The order matters here: views must be found before initAdapter attaches the adapter to
     * mViewPager, and before the async callbacks write to nameTV.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page_copy);
        initview();
        initAdapter();
        // The two background tasks below deliver results on the UI thread, and each checks its
        // result before changing the screen.
        requestUserName();
        checkUpdate();
        opendlnaService();
        // The receiver is unregistered in onDestroy, so registration happens once per creation.
        registerReceivers();
        // These dimensions are read after initview, so mTabWidth is 0 until this line runs.
        mCursorOffset = getResources().getDimensionPixelOffset(R.dimen.main_tab_cursor_margin_left);
        mTabWidth = getResources().getDimensionPixelOffset(R.dimen.main_menu_item_width);
    }

    /**
     * One receiver handles both connectivity changes and the per-minute TIME_TICK broadcast.
     * TIME_TICK is what keeps the header clock current.
     */
    private void registerReceivers() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(netChangerReceiver, mFilter);
    }

    private void initview() {
        // user
        netstat = (ImageView) findViewById(R.id.online_img);

        timeTV = (TextView) findViewById(R.id.tv_time);
        nameTV = (TextView) findViewById(R.id.tv_name);

        // Fills the clock right away, because the first TIME_TICK can arrive up to a minute later.
        getTime();

        // controls
        btnVideo = (Button) findViewById(R.id.btn_video);
        // Each tag is an Integer page index, read back by both listeners and by getTabBtn.
        btnVideo.setTag(0);
        btnVideo.setText(getStr(0));
        btnPic = (Button) findViewById(R.id.btn_pic);
        btnPic.setTag(1);
        btnPic.setText(getStr(1));
        btnFile = (Button) findViewById(R.id.btn_file);
        btnFile.setTag(2);
        btnFile.setText(getStr(2));
        btnLocalFile = (Button) findViewById(R.id.btn_local_file);
        btnLocalFile.setTag(3);
        btnLocalFile.setText(getStr(3));
        btnYb = (Button) findViewById(R.id.btn_yunbo);
        btnYb.setTag(4);
        btnYb.setText(getStr(4));
        btnSetting = (Button) findViewById(R.id.btn_setting);
        btnSetting.setTag(5);
        btnSetting.setText(getStr(5));
        mCursor = (ImageView) findViewById(R.id.high_light);

        btnVideo.setOnClickListener(mOnClickListener);
        btnPic.setOnClickListener(mOnClickListener);
        btnFile.setOnClickListener(mOnClickListener);
        btnYb.setOnClickListener(mOnClickListener);
        btnSetting.setOnClickListener(mOnClickListener);
        btnLocalFile.setOnClickListener(mOnClickListener);

        btnVideo.setOnFocusChangeListener(mOnFocusChangeListener);
        btnPic.setOnFocusChangeListener(mOnFocusChangeListener);
        btnFile.setOnFocusChangeListener(mOnFocusChangeListener);
        btnYb.setOnFocusChangeListener(mOnFocusChangeListener);
        btnSetting.setOnFocusChangeListener(mOnFocusChangeListener);
        btnLocalFile.setOnFocusChangeListener(mOnFocusChangeListener);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 6 is at least the page count minus one, so all six fragments stay attached
        // and are never destroyed when the user moves away from them.
        mViewPager.setOffscreenPageLimit(6);

        setViewPagerScrollerAndSpeed(mViewPager, 200);
    }

    /**
     * Replaces the pager's private scroller field through reflection, so page switches run at a
     * fixed duration with an accelerating curve. If the field cannot be found or set, the
     * exception is printed and the pager keeps its default scroller.
     */
    private void setViewPagerScrollerAndSpeed(final ViewPager viewPager, final int duration) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            // setAccessible above is needed because mScroller is a private field of ViewPager.
            mField.set(viewPager, mScroller);

            mScroller.setmDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position of each fragment here must match the tags of the tab buttons in initview.
     */
    private void initAdapter() {
        // 初始化fragments
        Fragment[] fragments = new Fragment[] { new VideoTabContentFragment(),
                new PictureTabContentFragment(), new CloudFileTabContentFragmentNew(),
                new LocalFileManagerFragment(),  new CloudPlayTabContentFragment(), new SettingTabContentFragment()};

        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(mAdapter);
        // The adapter serves as both data source and page listener. Its page callbacks do nothing.
        mViewPager.setOnPageChangeListener(mAdapter);
    }

    /**
     * Shows the current local time as zero-padded HH:mm. For example, 9:05 becomes "09:05" and
     * 14:07 becomes "14:07", because a "0" is added before any hour or minute below 10.
     */
    private void getTime() {
        Time time = new Time();
        time.setToNow();
        int min = time.minute;
        int hour = time.hour;
        if (hour < 10) {
            if (min < 10) {
                timeTV.setText("0" + hour + ":0" + min);
            } else {
                timeTV.setText("0" + hour + ":" + min);
            }
        } else {
            if (min < 10) {
                timeTV.setText(hour + ":" + "0" + min);
            } else {
                timeTV.setText(hour + ":" + min);
            }
        }
    }

    /**
     * Returns the localized label for a tab index. An index outside 0..5 gives an empty string.
     */
    private String getStr(int index) {
        String label = "";
        switch (index) {
            case 0:
                label = getString(R.string.videos);
                break;
            case 1:
                label = getString(R.string.pictures);
                break;
            case 2:
                label = getString(R.string.clound_files);
                break;
            case 3:
                label = getString(R.string.local_files);
                break;
            case 4:
                label = getString(R.string.clound_play);
                break;
            case 5:
                label = getString(R.string.setting);
                break;
        }

        return label;
    }
    
    /**
     * True if any of the six tabs holds focus. This tells a focus move within the tab row apart
     * from one into the page content.
     */
    private boolean isTabBtnFocused(){
        return btnPic.hasFocus() || btnFile.hasFocus() || 
                btnYb.hasFocus() || btnSetting.hasFocus() || 
                btnVideo.hasFocus() || btnLocalFile.hasFocus();
    }

    /**
     * Maps a tab index to its button. Any index outside 0..5 falls back to the video button.
     */
    private Button getTabBtn(int id) {
        Button ret = btnVideo;
        switch (id) {
            case 0:
                ret = btnVideo;
                break;
            case 1:
                ret = btnPic;
                break;
            case 2:
                ret = btnFile;
                break;
            case 3:
                ret = btnLocalFile;
                break;
            case 4:
                ret = btnYb;
                break;
            case 5:
                ret = btnSetting;
                break;
        }

        return ret;
    }

    private void setupCursorLocation(int index) {
        // Skips the move when the cursor is already under this tab.
        if (preIndex != index) {
            // The cursor moves by whole tab widths from its start. For example, with mTabWidth 200
            // and index 3 it is shifted 600px.
            int nextX = index * mTabWidth;
            mCursor.setTranslationX(nextX);
            preIndex = index;
        }
    }

    /**
     * Loads the account profile in the background and shows a display name. autoCancel ties the
     * task to the activity, and it runs on the serial executor.
     */
    private void requestUserName() {
        autoCancel(new AutoCancelServiceFramework<String, Void, UserInfoExt>(this) {

            // Aborts any platform or download service request still running when the task is
            // cancelled.
            @Override
            protected void onCancelled() {
                if (mPlatformService != null) {
                    mPlatformService.abortService();
                }
                if (mDownloadService != null) {
                    mDownloadService.abortService();
                }
            }

            @Override
            protected UserInfoExt doInBackground(String... params) {
                // Any failure, including cancellation or a server error, is logged and leaves the
                // result null, so onPostExecute changes nothing.
                UserInfoExt result = null;

                try {
                    createPlatformService();
                    result = mPlatformService.getUserInfoExt();
                } catch (CancellationException e) {
                    e.printStackTrace();
                } catch (ECloudResponseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(UserInfoExt result) {
                // 显示结果
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    String nickName = "";
                    if (!TextUtils.isEmpty(result.nickName)) {
                        nickName = result.nickName;
                    } else {
                        // Without a nickname, the login name with its email suffix removed is used
                        // instead.
                        nickName = CommonUtils
                                .getEmailWithoutSuffix(result.loginName);
                    }
                    // The global is set even when the name is empty, but the label changes only
                    // when a name is present.
                    Constant.nickName = nickName;
                    if (!TextUtils.isEmpty(nickName)) {
                        nameTV.setText(nickName);
                    }
                }
            }

        }.executeOnExecutor(getSerialExecutor(), new String[0]));
    }

    /**
     * Asks AppUpdateProcess for version info and shows the update dialog only when an update is
     * needed. Errors and the task start are ignored.
     */
    private void checkUpdate() {
        AppUpdateProcess updateProcess = new AppUpdateProcess(this);
        updateProcess.checkUpdate(new CheckUpdateResultListener() {

            @Override
            public void onBegin(Cancellable task) {
            }

            @Override
            public void onResult(ClientVersionCheck versionInfo) {
                if (versionInfo != null && versionInfo.needUpdated()) {
                    AppUpdateProcess.alertUpdateTips(MainPageActivity2.this, versionInfo,
                            AppUpdateProcess.getDufaultListener(MainPageActivity2.this));
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 启动云播dlna的service
     */
    private void opendlnaService() {
        // The UPnP service starts only when the stored preference allows DLNA.
        if (SharePreferencesUtils.isAllowedOpenDlna(this)) {
            Intent intent = new Intent(MainPageActivity2.this,EcloudUpnpService.class);
            startService(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in registerReceivers, which runs during onCreate.
        if (netChangerReceiver != null) {
            unregisterReceiver(netChangerReceiver);// 注销网络广播处理
        }
    }

    /**
     * Runs before focus search for every key event, both press and release, so mSelectedBtnIndex
     * is set before any focus change the key triggers.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        final boolean hasFocus = isTabBtnFocused();

        if (!hasFocus) {
            // With focus inside the content of pages 2..5, DPAD_LEFT and DPAD_RIGHT are
            // consumed so they cannot move focus out of the page. Pages 0 and 1 let them through.
            if (mViewPager.getCurrentItem() != 0
                    && mViewPager.getCurrentItem() != 1
                    && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)) {
                return true;
            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
            // Pressing down from a tab sends focus into the page. Recording the page index means a
            // later move back up lands on this tab through the focus listener, whichever button
            // sits above.
            mSelectedBtnIndex = mViewPager.getCurrentItem();
        } else {
            // Any other key while a tab is focused, such as left or right, clears the lock so
            // focus can move freely along the row.
            mSelectedBtnIndex = -1;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back first moves focus to the tab of the page in view. Only when that tab already has focus
     * does the key go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    if (!btnVideo.isFocused()) {
                        btnVideo.requestFocus();
                        return true;
                    }
                    break;
                case 1:
                    if (!btnPic.isFocused()) {
                        btnPic.requestFocus();
                        return true;
                    }
                    break;
                case 2:
                    // The cloud file and local file pages can handle back themselves, for example
                    // to leave a folder. When they do, the key is consumed and focus stays in the
                    // page.
                    CloudFileTabContentFragmentNew cloudFileFragment = (CloudFileTabContentFragmentNew) mAdapter.getFragments()[2];
                    boolean cloudHandled = cloudFileFragment.back();
                    if (!cloudHandled) {
                        if (!btnFile.isFocused()) {
                            btnFile.requestFocus();
                            return true;
                        }
                    } else {
                        return true;
                    }
                    break;
                case 3:
                    LocalFileManagerFragment localFileFragment = (LocalFileManagerFragment) mAdapter.getFragments()[3];
                    boolean localHandled = localFileFragment.onBackPressed();
                    if (!localHandled) {
                        if (!btnLocalFile.isFocused()) {
                            btnLocalFile.requestFocus();
                            return true;
                        }
                    } else {
                        return true;
                    }
                    break;
                case 4:
                    if (!btnYb.isFocused()) {
                        btnYb.requestFocus();
                        return true;
                    }
                    break;
                case 5:
                    if (!btnSetting.isFocused()) {
                        btnSetting.requestFocus();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Keys other than back, and back on a tab that already has focus, get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the network icon from the type of the active connection, then lets the base class go
     * on.
     */
    @Override
    public void onLine() {
        int retCode = getCurrentNetworkType();
        if (retCode == -1) {
            netstat.setVisibility(View.GONE);
        } else {
            // 1 and 9 are ConnectivityManager.TYPE_WIFI and TYPE_ETHERNET. Any other available
            // type, such as mobile, hides the icon.
            if (retCode == 1) {
                netstat.setVisibility(View.VISIBLE);
                netstat.setImageResource(R.drawable.main_online_wifi);
            } else if (retCode == 9) {
                netstat.setVisibility(View.VISIBLE);
                netstat.setImageResource(R.drawable.main_online_ethernet);
            } else {
                netstat.setVisibility(View.GONE);
            }
        }
        super.onLine();
    }

    @Override
    public void offLine() {
        // Hides the icon when offline. The check only avoids setting GONE twice.
        if (netstat.getVisibility() == View.VISIBLE)
            netstat.setVisibility(View.GONE);
        super.offLine();
    }

    /**
     * Returns -1 when there is no active network or it is unavailable; otherwise returns the
     * ConnectivityManager network type constant.
     */
    public int getCurrentNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return -1;
        } else {
            return networkInfo.getType();
        }
    }

    /**
     * Refreshes the header clock, then lets the base class continue its own handling.
     */
    @Override
    public void showTime() {
        getTime();
        super.showTime();

    }
}
