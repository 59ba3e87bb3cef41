/*
 * Runs the TV main page: a title bar fragment, a left navigation fragment and a set of content
 * fragments that a TabManager switches by integer tab flag (2 photo, 3 video, 4 music, 5 setting,
 * 6 family kick-out, 10 smart life, 11 app store). The left menu and other code post view ids over
 * EventBus, and the subscriber methods map them to tab flags and call switchTab. A SparseArray of
 * view ids defers a fragment refresh until its tab is next selected. Lifecycle callbacks start and
 * stop a polling Flowable, keep the kicked-out state in step with the current family, and slide
 * the two panes. The back key goes first to the shown fragment, then to the left menu's focus, and
 * then to one of several exit dialogs.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.NasFolder;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.UpgradeModeManager;
import com.cn21.ecloud.notifycation.DebugInfogReceiver;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.HotFixConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.AppStoreFragment;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.CloudMusicListFragment;
import com.cn21.ecloud.tv.activity.fragment.FamilyKickoutFragment;
import com.cn21.ecloud.tv.activity.fragment.MainPageLeftFragment;
import com.cn21.ecloud.tv.activity.fragment.MainPageTitleBarFragment;
import com.cn21.ecloud.tv.activity.fragment.PhotoFragment;
import com.cn21.ecloud.tv.activity.fragment.RewardTipFragment;
import com.cn21.ecloud.tv.activity.fragment.SettingFragment;
import com.cn21.ecloud.tv.activity.fragment.SmartLifeFragment;
import com.cn21.ecloud.tv.activity.fragment.VideoFragment;
import com.cn21.ecloud.tv.business.AppOperateHelper;
import com.cn21.ecloud.tv.business.AppOperateManager;
import com.cn21.ecloud.tv.business.AppOperateServiceHolder;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.ecloud.tv.business.MainPageBackgroundProcess;
import com.cn21.ecloud.tv.business.TraceRouteManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.dialog.ExitAdDialog;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.ued.apm.util.UEDAgent;
import com.cn21.yj.activity.MainActivity;
import com.smarthome.librarysdk.MSGHelper;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 应用启动主页面，左侧导航栏
 */
public class MainPageActivity extends BaseActivity {
    private static final String TAG = "MainPageActivity";

    /**
     * Gates the MENU-key refresh in onKeyDown; while false, MENU is consumed without refreshing
     * anything.
     */
    public static final Boolean menuRefreshEnabled = false;
    public static Boolean patchReadyFlag = false;

    public static Boolean reloadOnResume = false;
    /**
     * Fallback pixel offsets for the pane slide animations; loadLayoutGaps overwrites both from
     * dimension resources during onCreate. Being static, the values are shared by every instance
     * in the process.
     */
    private static int  leftLayoutLeftGap = 10;
    private static int leftLayoutRightGap = 130;

    /**
     * Initial delay of the polling timer. stopRefreshTimer and onPause set it to 0, so only the
     * first start in the process waits 60 s and every later restart ticks at once.
     */
    private static int refreshDelaySeconds = 60; // 秒
    /**
     * Period between polling ticks, in seconds.
     */
    static int refreshPeriodSeconds = 10; // 轮询时间间隔
    private static String pendingUserId = null;
    /**
     * Checked in onResume: when true it is cleared and a MemberInfoNotExist kick-out check runs
     * once.
     */
    private static boolean memberInfoMissing = false;

    private com.cn21.ecloud.tv.dialog.ConfirmDialog tinkerDialog;// 热更新确认框
    ConfirmDialog confirmDialog;
    /**
     * Built in setupContentFragments; switchTab and refreshTab dereference it, so neither may run
     * before setupFragments in onCreate.
     */
    private com.cn21.ecloud.tv.activity.fragment.tab.TabManager fragmentSwitcher;
    /**
     * Tab flag last handed to selectTab, after any kick-out redirection, so it can be 6 even when
     * another tab was asked for.
     */
    private int currentTab;
    /**
     * Tab to return to once the kicked-out state clears; set by switchTab and onFamilyUserKickout,
     * read in onResume.
     */
    private int lastTab;

    private View leftContentView;
    private View mContentView;
    private RelativeLayout rootLayout;

    /**
     * Start tab taken from the intent or PlayerState.selectedIndex. onStart handles it once when
     * positive and then sets it to 0; while it is positive, setupFragments does not select the
     * default photo tab.
     */
    private int pendingTab;
    /**
     * stopRefreshTimer cancels this subscription when it is non-null and then clears it.
     */
    org.reactivestreams.Subscription refreshTask;

    ExitAdDialog familyLeaveDialog;
    private View rightSignView;
    private com.cn21.ecloud.tv.loader.NasFolderTask nasFolderTask;

    /**
     * Flag of FamilyKickoutFragment; switchTab and onFamilyUserKickout show it in place of family
     * content tabs.
     */
    private final int familyTab = 6;
    //用于存储需要切换的Frament是否需要刷新
    private SparseArray<Integer> refreshFlags = new SparseArray<Integer>();
    //标记内容面板是否被聚焦
    private boolean contentFocused = false;
    /**
     * stopRefreshTimer sets this to true; onResume sets it back to false just before it restarts
     * the timer.
     */
    boolean destroyed = false;
    /**
     * Reapplies the page background to rootLayout after a display-mode switch.
     */
    private com.cn21.ecloud.tv.cache.ThemeBackgroundHelper layoutHelper = com.cn21.ecloud.tv.cache.ThemeBackgroundHelper.getInstance();
    /**
     * Loads ads when initFromIntent runs during onCreate.
     */
    private com.cn21.ecloud.tv.business.AdManager startupHelper = new com.cn21.ecloud.tv.business.AdManager();

    /**
     * Order matters here: the layout must be inflated before bindViews, initFromIntent must set
     * pendingTab before setupFragments decides on the default tab, and EventBus registration comes
     * first so that events fragments post while they are set up reach this activity. The kick-out
     * state is reset on every creation. Two background tasks from MainPageBackgroundProcess are
     * handed to registerTask.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_page_ntype_layout);
        EventBus.getDefault().register(this);

        // Starts in display mode 1; setTabMode also copies the previous mode into
        // PlayerState.networkState.
        setTabMode(1);
        addRewardTip();
        loadLayoutGaps();

        initFromIntent();
        bindViews();
        loadNasFolder();
        setupFragments();

        initUserTracking();
        KickoutManager.reset();
        Analytics.trackCustomEvent(this, "mainpage_on_create", null, null);

        registerTask(MainPageBackgroundProcess.Companion.createShortDelayTask(this));
        registerTask(MainPageBackgroundProcess.Companion.createLongDelayTask(this));
    }

    /**
     * Runs the folder request on the serial executor; NasFolderCallback stores the result in
     * PlayerState.currentFolder, or clears it on error, unless the activity is finishing.
     */
    private void loadNasFolder() {
        nasFolderTask = new com.cn21.ecloud.tv.loader.NasFolderTask(getTaskContext(), "json", new NasFolderCallback());
        nasFolderTask.executeOnExecutor(getSerialExecutor());
    }

    /**
     * pendingTab falls back to PlayerState.selectedIndex when the extra is missing (-1), and
     * selectedIndex is then reset to -1 so it is used only once. For example, no extra and
     * selectedIndex 3 gives pendingTab 3 and selectedIndex -1; with neither set, pendingTab stays
     * -1 and onStart ignores it.
     */
    private void initFromIntent() {
        startupHelper.loadAds(this);
        pendingTab = getIntent().getIntExtra(com.cn21.ecloud.tv.cache.StartActivityHelper.familyStartIndexExtra, -1);

        if (pendingTab == -1) {
            pendingTab = com.cn21.ecloud.tv.PlayerState.selectedIndex;
            com.cn21.ecloud.tv.PlayerState.selectedIndex = -1;
        }

        // In selection mode the message helper is initialised with the last login name; any
        // Throwable is swallowed so a failure there cannot abort onCreate.
        if (PlayerState.isSelectionMode) {
            try {
                MSGHelper.getInstance().setUserID(AppPreferences.getLastLoginName(ApplicationEx.app)).setActChannelType("1004").init(ApplicationEx.app);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Adds the fragment with a tag but no container id, so it is attached without a view slot;
     * state loss is allowed so the commit cannot throw after state is saved.
     */
    private void addRewardTip() {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(new RewardTipFragment(), "rewardTip");
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts the content pane at its collapsed offset and then opens the pending tab. pendingTab is
     * zeroed after every onStart, so returning to the activity does not repeat the jump; a value
     * of -1 or 0 opens nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        animateTranslationX(mContentView, leftLayoutRightGap);
        if (pendingTab > 0) {
            handleTabIntent(pendingTab);
        }
        pendingTab = 0;
        Logger.d(TAG, "onStart");
    }

    /**
     * Pixel offsets come from dimension resources and replace the static defaults before any pane
     * animation runs.
     */
    private void loadLayoutGaps() {
        leftLayoutLeftGap = getResources().getDimensionPixelOffset(R.dimen.main_layout_left_left_move_gap);
        leftLayoutRightGap = getResources().getDimensionPixelOffset(R.dimen.main_layout_left_right_move_gap);
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        leftContentView = findViewById(R.id.cloud_left_content_frame);
        mContentView = findViewById(R.id.cloud_content_frame);
        rightSignView = findViewById(R.id.main_page_right_sign);
    }

    /**
     * The new intent is not read for a start tab; the page only restarts polling, marks the
     * content tabs for refresh, resets album focus and resets music playback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        stopRefreshTimer();
        startRefreshTimer();
        resetTabFocus();
        refreshMusicList();
    }

    /**
     * Besides stopping polling and the EventBus registration, this releases the market service
     * binding chosen by the upgrade mode; the mode checks form an else-if chain, so at most one
     * release path runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
        EventBus.getDefault().unregister(this);

        if (AppConfig.debugInfoEnabled) {
            DebugInfogReceiver.unregister();
            AppConfig.debugInfoEnabled = false;
        }

        TraceRouteManager.getInstance().cancel();

        if (AppConfig.marketServiceEnabled) {
            if (UpgradeModeManager.isUpgradeMode2()) {
                AppOperateServiceHolder.release(this);
            } else if (UpgradeModeManager.isUpgradeMode3()) {
                AppOperateHelper.release(this);
            } else if (UpgradeModeManager.isUpgradeMode4()) {
                AppOperateManager.INSTANCE.unbindMarketService(this);
            }
        }
    }

    /**
     * Saves the current family id, and if the user was kicked out but a family is current again,
     * clears the kick-out and leaves the kick-out tab for lastTab. It then restores the pane
     * positions from contentFocused and restarts polling.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (FamilyManager.getInstance().getCurrentFamily() != null) {
            AppPreferences.setLastAccessFamily(this, FamilyManager.getInstance().getCurrentFamily().id);
        }

        if (KickoutManager.isKickedOut() && FamilyManager.getInstance().getCurrentFamily() != null) {
            KickoutManager.reset();
            if (currentTab == familyTab) {
                switchTab(lastTab);
                highlightLeftTab(lastTab);
            }
        }

        moveContentPanes(contentFocused);
        destroyed = false;
        startRefreshTimer();

        if (memberInfoMissing) {
            memberInfoMissing = false;
            KickoutManager.kickOutIfNotMember(new FamilyResponseException("MemberInfoNotExist", "MemberInfoNotExist"));
        }
    }

    /**
     * Zeroing the delay makes the timer restarted in onResume tick immediately instead of waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
        refreshDelaySeconds = 0;
    }

    /**
     * Back handling escalates: the shown fragment's handleBackPressed gets the first chance; if it
     * declines, closeLeftPanel moves focus to the left menu when the menu has none; only when the
     * menu already has focus does the content-pane focus decide between the exit dialog and the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        String fragTag = buildFragmentTag(currentTab);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null || !f.handleBackPressed()) {
            if (closeLeftPanel()) return;

            if (!mContentView.hasFocus()) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Display mode two gets the back-to-home dialog; otherwise the exit-ad preference picks the
     * plain leave dialog (false) or the ad dialog (true).
     */
    private void showExitDialog() {
        Analytics.trackCustomEvent(this, "exit_dialog_show", null, null);
        if (PlayerState.isDisplayModeTwo()) {
            showBackHomeDialog();
        } else if (!AppPreferences.getHasExitAd(this)) {
            showExitFamilyDialog();
        } else {
            showLeaveFamilyDialog();
        }
    }

    final void exitActivity() {
        finish();
    }

    /**
     * Returns true only when the left menu had no focused child and focus was sent back to its
     * tabs, passing the layout id of the current tab. It expects setupLeftFragment to have added
     * the left fragment under tag index 1.
     */
    private boolean closeLeftPanel() {
        //左侧菜单未获得焦点时，将焦点移回左侧菜单
        String fragTag = buildFragmentTag(1);
        MainPageLeftFragment f = (MainPageLeftFragment) getSupportFragmentManager().findFragmentByTag(fragTag);

        boolean result = false;
        if (!f.hasFocusedChild()) {
            f.setTabsFocusable(false, tabToLayoutId(currentTab));
            f.requestTabFocus();
            result = true;
        }

        return result;
    }

    /**
     * Marks the album, video, music and smart-life tabs as stale; showNavigationAction refreshes
     * each one the next time it is selected and then clears its flag. It also refreshes the left
     * menu and asks the album to reset its focus.
     */
    private void resetTabFocus() {
        //刷新左侧菜单，标记各页需要刷新，并重置相册焦点
        String fragTag = buildFragmentTag(1);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f != null)
            f.refresh();

        refreshFlags.put(R.id.album_layout, 1);
        refreshFlags.put(R.id.video_layout, 1);
        refreshFlags.put(R.id.music_layout, 1);
        refreshFlags.put(R.id.smart_life_layout, 1);

        EventBus.getDefault().post(true, "action_reset_album_focus");
    }

    /**
     * Accepts only the album, video and music ids; any other id is logged and ignored, so the
     * smart-life flag can only be set through resetTabFocus.
     */
    final void markRefresh(int viewId) {
        if (viewId == R.id.album_layout || viewId == R.id.video_layout || viewId == R.id.music_layout) {
            refreshFlags.put(viewId, 1);
        } else {
            Logger.e(TAG, "error !!! unknow type setRefreshType:" + viewId);
        }
    }

    /**
     * Adds the title bar, the left menu and the content tabs in that order, then shows the photo
     * tab unless onStart will open a pending tab.
     */
    private void setupFragments() {
        //给fragmentSwitcher添加Fragments
        setupTitleBar();
        setupLeftFragment();
        setupContentFragments();
        if (pendingTab <= 0) {
            switchTab(2);
        }
    }

    /**
     * Reuses a fragment that the fragment manager already holds under the tag, such as one
     * restored after recreation, and shows it; otherwise it adds a new one into the title bar
     * container. The commit is skipped while finishing.
     */
    private void setupTitleBar() {
        String fragTag = buildFragmentTag(8);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);

        if (f == null) {
            f = new MainPageTitleBarFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean isAdd = f.isAdded();
        Logger.d(TAG, f.toString() + " is added: " + isAdd);
        if (isAdd) {
            ft.show(f);
        } else {
            ft.add(R.id.title_bar, f, fragTag);
        }
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same reuse-or-add logic as setupTitleBar, for the left navigation fragment in the left
     * content frame under tag index 1.
     */
    private void setupLeftFragment() {
        String fragTag = buildFragmentTag(1);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);

        if (f == null) {
            f = new MainPageLeftFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean isAdd = f.isAdded();
        Logger.d(TAG, f.toString() + " is added: " + isAdd);
        if (isAdd) {
            ft.show(f);
        } else {
            ft.add(R.id.cloud_left_content_frame, f, fragTag);
        }
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Each content fragment is looked up by the tag built from its flag, so an instance already in
     * the fragment manager is reused, and is registered with TabManager under that same flag.
     * onBackPressed and refreshMusicList find fragments through buildFragmentTag(flag), so the
     * flag given to addTab must match the tag index.
     */
    private void setupContentFragments() {
        //获取fragment容器
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.cloud_content_frame);

        fragmentSwitcher = new com.cn21.ecloud.tv.activity.fragment.tab.TabManager(contentLayout, this);

        //photo
        BaseFragment f = null;
        String fragTag = buildFragmentTag(2);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new PhotoFragment();
        }
        fragmentSwitcher.addTab(2, f, fragTag);

        //video
        fragTag = buildFragmentTag(3);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new VideoFragment();
        }
        fragmentSwitcher.addTab(3, f, fragTag);

        //music
        fragTag = buildFragmentTag(4);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new CloudMusicListFragment();
        }
        fragmentSwitcher.addTab(4, f, fragTag);

        //setting
        fragTag = buildFragmentTag(5);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new SettingFragment();
        }
        fragmentSwitcher.addTab(5, f, fragTag);

        //family kickout
        fragTag = buildFragmentTag(6);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new FamilyKickoutFragment();
        }
        fragmentSwitcher.addTab(6, f, fragTag);

        //smart life
        fragTag = buildFragmentTag(10);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new SmartLifeFragment();
        }
        fragmentSwitcher.addTab(10, f, fragTag);

        //app store
        fragTag = buildFragmentTag(11);
        f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f == null) {
            f = new AppStoreFragment();
        }
        fragmentSwitcher.addTab(11, f, fragTag);
    }

    /**
     * A start index maps either to a tab flag or to an activity class. Flag 7 toggles the sort
     * order (display mode 1 gives sortOrder 2, anything else gives 1) and posts switch_layout so
     * showNavigationAction changes mode. For a class, CourseSelectedActivity and MainActivity open
     * over the setting tab, and any other class opens over the photo tab, with index 12 adding
     * openType 1 and index 13 openType 2. An index with neither mapping does nothing.
     */
    private void handleTabIntent(int index) {
        int flag = com.cn21.ecloud.tv.cache.StartActivityHelper.indexToFlag.get(index, -1);

        // 前进到对应的Tab页
        if (flag != -1) {
            //sort type switch
            if (flag == 7) {
                PlayerState.sortOrder = PlayerState.displayMode == 1 ? 2 : 1;
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_switch_tab_event_bus");
            } else {
                highlightLeftTab(flag);
                switchTab(flag);
            }
        } else {
            //push activity
            Class<?> cls = com.cn21.ecloud.tv.cache.StartActivityHelper.indexToClass.get(index, null);
            if (cls != null) {
                Intent intent = new Intent(this, cls);

                if (cls != CourseSelectedActivity.class  &&  cls != MainActivity.class) {
                    highlightLeftTab(2);
                    switchTab(2);
                    if (12 == index) {
                        intent.putExtra("openType", 1);
                    } else if (13 == index) {
                        intent.putExtra("openType", 2);
                    }
                } else {
                    highlightLeftTab(5);
                    switchTab(5);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Resets playback on the music fragment found under tag index 4, and does nothing if that
     * fragment is not attached yet.
     */
    private void refreshMusicList() {
        String fragTag = buildFragmentTag(4);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f != null) {
            ((CloudMusicListFragment) f).resetPlayback();
        }
    }

    /**
     * While kicked out and not in display mode two, photo, video and music are redirected to the
     * kick-out tab. For example, a request for flag 3 stores lastTab 3 and shows flag 6, and
     * onResume later returns to tab 3 once a family is current again.
     */
    private void switchTab(int flag) {
        if (!PlayerState.isDisplayModeTwo() && KickoutManager.isKickedOut() && (flag == 2 || flag == 3 || flag == 4)) {
            lastTab = flag;
            flag = familyTab;
        }
        updateFocusState(false);
        currentTab = flag;
        fragmentSwitcher.selectTab(flag);
    }

    private void updateFocusState(boolean focused) {
    }

    /**
     * Refreshes the fragment registered under the flag; an unregistered flag is a no-op.
     */
    private void refreshTab(int flag) {
        BaseFragment f = (BaseFragment) fragmentSwitcher.findFragment(flag);
        if (f != null)
            f.refresh();
    }

    /**
     * 生成Fragment的FragmentTag
     */
    final String buildFragmentTag(int index) {
        // The tag is the simple class name, a fixed string and the index, for example
        // "MainPageActivity2131493444_4" for index 4. Index 1 is the left menu, 8 the title bar,
        // and the others are tab flags.
        return this.getClass().getSimpleName() + "2131493444_" + index;
    }

    /******************************************* EVENTBUS *******************************************/
    @Subscriber(tag = "action_mainpage_switch_tab_event_bus", mode = ThreadMode.MAIN)
    public void showNavigationAction(int viewId) {
        // Handles view ids posted on the switch-tab tag, on the main thread, and ignores them once
        // the activity is finishing.
        if (isFinishing()) {
            return;
        }
        switch (viewId) {
            case R.id.album_layout:
                //获取到左侧菜单选中 照片事件
            {
                Logger.d(TAG, "current:R.id.album_layout");
                // Each content case switches only if the tab differs, then reads its refresh flag
                // with default -1. A stored 1 triggers a single refresh and the flag is removed,
                // so selecting the tab again does not refresh again until resetTabFocus or
                // markRefresh marks it.
                if (currentTab != 2) {
                    switchTab(2);
                }
                int isRefresh = refreshFlags.get(R.id.album_layout, -1);
                if (isRefresh == 1) {
                    refreshTab(2);
                    refreshFlags.remove(R.id.album_layout);
                    Logger.d(TAG, "current:setCurrentRefreshFragment TAB_ALBUM_FRAGMENT");
                }
                EventBus.getDefault().post(9, "action_mainpage_titlebar_event_bus");

            }
            break;
            case R.id.video_layout:
                //获取到左侧菜单选中 视频事件
            {
                Logger.d(TAG, "current:R.id.video_layout");
                if (currentTab != 3) {
                    switchTab(3);
                }
                int isRefresh = refreshFlags.get(R.id.video_layout, -1);
                if (isRefresh == 1) {
                    refreshTab(3);
                    refreshFlags.remove(R.id.video_layout);
                    Logger.d(TAG, "current:setCurrentRefreshFragment TAB_VIDEO_FRAGMENT");
                }
            }
            break;
            case R.id.smart_life_layout:
                // 智能生活
            {
                Logger.d(TAG, "current:R.id.smart_life_layout");
                if (currentTab != 10) {
                    switchTab(10);
                }
                int isRefresh = refreshFlags.get(R.id.smart_life_layout, -1);
                if (isRefresh == 1) {
                    refreshTab(10);
                    refreshFlags.remove(R.id.smart_life_layout);
                    Logger.d(TAG, "current:setCurrentRefreshFragment TAB_SMART_LIFE_FRAGMENT");
                }
            }
            break;
            case R.id.app_shop_layout:
                // 应用商店
            {
                Logger.d(TAG, "current:R.id.app_shop_layout");
                if (currentTab != 11) {
                    switchTab(11);
                }
                int isRefresh = refreshFlags.get(R.id.app_shop_layout, -1);
                if (isRefresh == 1) {
                    refreshTab(11);
                    refreshFlags.remove(R.id.app_shop_layout);
                    Logger.d(TAG, "current:setCurrentRefreshFragment TAB_APP_STORE_FRAGMENT");
                }
            }
            break;
            case R.id.music_layout:
                //获取到左侧菜单选中 音乐事件
            {
                Logger.d(TAG, "current:R.id.music_layout");
                if (currentTab != 4) {
                    switchTab(4);
                }
                int isRefresh = refreshFlags.get(R.id.music_layout, -1);
                if (isRefresh == 1) {
                    refreshTab(4);
                    refreshFlags.remove(R.id.music_layout);
                    Logger.d(TAG, "current:setCurrentRefreshFragment TAB_MUSIC_FRAGMENT");
                }

            }
            break;
            case R.id.setting_layout:
                //获取到左侧菜单选中 设置事件
            {
                Logger.d(TAG, "current:R.id.setting_layout");
                if (currentTab != 5) {
                    switchTab(5);
                }
            }
            break;
            // A drawable id serves as the switch-family event value: all content tabs are marked
            // stale, music playback is reset, and the title bar is told to reload with code 8.
            case R.drawable.setting_switch_family: // 切换家庭
            {
                resetTabFocus();
                refreshMusicList();

                //通知顶部，切换家庭刷新title
                EventBus.getDefault().post(8, "action_mainpage_titlebar_event_bus");
            }
            break;
            // Left menu focused: the content pane slides back to its collapsed offset.
            case R.id.cloud_left_content_frame:
                Logger.d(TAG, "cloud_left_content_frame:");
                contentFocused = false;
                moveContentPanes(contentFocused);
                break;
            // Content focused: the left menu shifts by leftLayoutLeftGap and the content pane
            // returns to 0.
            case R.id.cloud_content_frame:
                contentFocused = true;
                Logger.d(TAG, "moveAnimateView: cloud_content_frame");
                moveContentPanes(contentFocused);

                break;
            case R.id.logout_layout:
                showLogoutDialog();
                break;
            // A display-mode switch clears photo time data and resets music. sortOrder 1 selects
            // mode 1; any other value selects mode 2 and also makes the owner session current. A
            // lingering kick-out is cleared if a family is current, the tabs are marked stale and
            // the background is reapplied.
            case R.id.switch_layout: {
                clearSwitchState();
                refreshMusicList();
                if (PlayerState.sortOrder == 1) {
                    setTabMode(1);
                } else {
                    setTabMode(2);
                    SessionManager.getInstance().setCurSession(OwnerSessionStore.getInstance().getSession());
                }
                if (KickoutManager.isKickedOut() && FamilyManager.getInstance().getCurrentFamily() != null) {
                    KickoutManager.reset();
                }
                resetTabFocus();
                layoutHelper.applyPageBackground(rootLayout);
                EventBus.getDefault().post(9, "action_mainpage_titlebar_event_bus");
            }
            break;
            default:

        }
    }

    @Subscriber(tag = "ACTION_MAINPAGE_HIDE_OTHER_TAB", mode = ThreadMode.MAIN)
    public void hideOtherFragmentAction(int viewId) {
        // Only the setting id is acted on; any other value is ignored.
        if (!isFinishing()) {
            if (viewId == R.id.setting_layout) {
                switchTab(5);
            }
        }
    }

    @Subscriber(tag = "action_mainpage_left_tab_refresh_event_bus", mode = ThreadMode.MAIN)
    public void refreshLeftTab(int viewId) {
        // Unlike showNavigationAction, this always refreshes the selected tab and neither reads
        // nor clears refreshFlags; it also covers the setting tab.
        switch (viewId) {

            case R.id.album_layout:
                //获取到左侧菜单选中 照片事件
            {
                Logger.d(TAG, "refresh:R.id.album_layout");
                if (currentTab != 2) {
                    switchTab(2);
                }
                refreshTab(2);
            }
            break;
            case R.id.video_layout:
                //获取到左侧菜单选中 视频事件
            {
                Logger.d(TAG, "refresh:R.id.video_layout");
                if (currentTab != 3) {
                    switchTab(3);
                }
                refreshTab(3);
            }
            break;
            case R.id.smart_life_layout:
                // 智能生活
            {
                Logger.d(TAG, "refresh:R.id.smart_life_layout");
                if (currentTab != 10) {
                    switchTab(10);
                }
                refreshTab(10);
            }
            break;
            case R.id.app_shop_layout:
                // 应用商店
            {
                Logger.d(TAG, "refresh:R.id.app_shop_layout");
                if (currentTab != 11) {
                    switchTab(11);
                }
                refreshTab(11);
            }
            break;
            case R.id.music_layout:
                //获取到左侧菜单选中 音乐事件
            {
                Logger.d(TAG, "refresh:R.id.music_layout");
                if (currentTab != 4) {
                    switchTab(4);
                }
                refreshTab(4);
            }
            break;
            case R.id.setting_layout:
                //获取到左侧菜单选中 设置事件
            {
                Logger.d(TAG, "refresh:R.id.setting_layout");
                if (currentTab != 5) {
                    switchTab(5);
                }
                refreshTab(5);
            }
            break;
            default:

        }
    }

    final void setTabMode(int mode) {
        // The old display mode is copied into networkState before it is overwritten; for example,
        // mode 1 followed by setTabMode(2) leaves networkState 1 and displayMode 2, mirrored in
        // ScaleModeHelper.
        PlayerState.networkState = PlayerState.displayMode;
        PlayerState.displayMode = mode;
        com.cn21.ecloud.tv.ScaleModeHelper.displayMode = mode;
    }

    /**
     * true means the content pane is focused: the left pane shifts by leftLayoutLeftGap and the
     * content pane sits at 0. false puts the left pane at 0 and pushes the content pane right by
     * leftLayoutRightGap.
     */
    private void moveContentPanes(boolean direction) {
        if (direction) {
            animateTranslationX(leftContentView, leftLayoutLeftGap);
            animateTranslationX(mContentView, 0);
        } else {
            animateTranslationX(leftContentView, 0);
            animateTranslationX(mContentView, leftLayoutRightGap);
        }
    }

    private void animateTranslationX(View targetView, int direction) {
        // translationX animates to an absolute offset over 100 ms, so repeated calls with the same
        // value do not accumulate.
        targetView.animate().setDuration(100).translationX(direction).start();
    }

    /**
     * 做切换后的一些状态清除
     */
    private void clearSwitchState() {
        CloudPhotoTimeManager.releaseInstance();
    }

    /******************************************* EVENTBUS *******************************************/

    @Subscriber(tag = "EVENT_TAG_KICKOUT_FAMILY")
    public void onFamilyUserKickout(Exception exception) {
        // Clears the current family. Outside display mode two, a photo, video, music or smart-life
        // tab is remembered in lastTab and replaced by the kick-out tab; the setting and app store
        // tabs stay shown.
        Logger.i(TAG, "onFamilyUserKickout");
        FamilyManager.getInstance().setCurrentFamily((Family) null);
        if (!PlayerState.isDisplayModeTwo()) {
            if (currentTab == 2
                    || currentTab == 3
                    || currentTab == 4
                    || currentTab == 10) {
                lastTab = currentTab;
                switchTab(familyTab);
            }
        }
    }

    private void highlightLeftTab(int flag) {
        // Uses the same flag-to-id mapping as tabToLayoutId; unmapped flags such as 6 leave resId
        // at 0, and then the left menu is not refocused.
        int resId = 0;
        if (flag == 2) {
            resId = R.id.album_layout;
        } else if (flag == 3) {
            resId = R.id.video_layout;
        } else if (flag == 4) {
            resId = R.id.music_layout;
        } else if (flag == 5) {
            resId = R.id.setting_layout;
        } else if (flag == 10) {
            resId = R.id.smart_life_layout;
        } else if (flag == 11) {
            resId = R.id.app_shop_layout;
        }

        String fragTag = buildFragmentTag(1);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);

        if (f != null && f instanceof MainPageLeftFragment) {
            if (resId != 0) {
                ((MainPageLeftFragment) f).focusTab(resId);
            }
        }
    }

    private void initUserTracking() {
        String userId = AppPreferences.getLastLoginName(ApplicationEx.app);
        // An empty or missing login name skips both user-id registrations.
        if (!TextUtils.isEmpty(userId)) {
            HotFixConfig.setUserId(userId);
            UEDAgent.setUserId(userId);
        }
    }

    /**
     * Returns 0 for flags with no left menu entry, such as the kick-out tab 6.
     */
    private int tabToLayoutId(int flag) {
        int resId = 0;
        switch (flag) {
            case 2:
                resId = R.id.album_layout;
                break;
            case 3:
                resId = R.id.video_layout;
                break;
            case 4:
                resId = R.id.music_layout;
                break;
            case 5:
                resId = R.id.setting_layout;
                break;
            case 10:
                resId = R.id.smart_life_layout;
                break;
            case 11:
                resId = R.id.app_shop_layout;
                break;
        }
        return resId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU is always consumed by returning true, even while menuRefreshEnabled is false; other
        // keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (menuRefreshEnabled) {
                    refreshTab(currentTab);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is first shown to the left menu's handleSelectKey and then dispatched
        // normally; the left menu's handling never stops the normal dispatch.
        String fragTag = buildFragmentTag(1);
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (f != null && f instanceof MainPageLeftFragment) {
            ((MainPageLeftFragment) f).handleSelectKey(event);
        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Receives the folder task result; both paths do nothing once the activity is finishing.
     */
    private class NasFolderCallback implements CallBack {

        @Override
        public void onPostExecute(Object response) {
            saveNasFolder((NasFolder) response);
        }

        @Override
        public void onError(Exception error) {
            if (!isFinishing()) {
                // On error the shared current folder is cleared, so later readers see null instead
                // of an older value.
                PlayerState.currentFolder = null;
                Logger.d("GetNasFloderCallback:", "onError");
                error.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
        }

        public void saveNasFolder(NasFolder nasFolder) {
            if (!isFinishing()) {
                PlayerState.currentFolder = nasFolder;
                Logger.d("NasFolder", "res_code:" + nasFolder.getRes_code() + " ,res_message:" + nasFolder.getRes_message());
            }
        }

    }

    final void startRefreshTimer() {
        // The timer waits refreshDelaySeconds and then emits every refreshPeriodSeconds, for
        // example 60 s and then every 10 s on the first start, or an immediate tick after any
        // stop. Ticks are dropped while the subscriber is busy, and the subscriber runs on the io
        // scheduler, not the main thread.
        io.reactivex.Flowable.interval(refreshDelaySeconds,
                refreshPeriodSeconds,
                TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new MainPagePollSubscriber(this));
    }

    final void stopRefreshTimer() {
        // Zeroes the start delay and sets destroyed before cancelling, so the next
        // startRefreshTimer ticks at once.
        refreshDelaySeconds = 0;
        destroyed = true;
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Offers a restart once a new version is ready; the cancelable dialog puts "try later" in the
     * confirm-button slot and "try now" in the cancel-button slot.
     */
    final void showTinkerPatchDialog() {
        Analytics.trackCustomEvent(this, "pop_tinkerpatch_dialog", null, null);
        tinkerDialog = ConfirmDialog.create(this, "新版本准备完毕，重启即可体验", null);
        tinkerDialog.setConfirmButton("稍后再试", new MainPageTinkerCancelListener(this));
        tinkerDialog.setCancelButton("立即体验", new MainPageTinkerOkListener(this));
        tinkerDialog.setCancelable(true);
        tinkerDialog.setFocusCancel(true);
        tinkerDialog.show();
    }

    /**
     * Shown in display mode two instead of an exit prompt. The dialog cannot be cancelled, so the
     * back key reaches the key listener rather than simply dismissing it.
     */
    private void showBackHomeDialog() {
        confirmDialog = ConfirmDialog.create(this, "确定返回家庭吗？", null);
        confirmDialog.setConfirmButton("再逛逛", new MainPageDialogCancelListener(this));
        confirmDialog.setCancelButton("确定", new MainPageLeftTabSwitchListener(this));
        confirmDialog.setOnKeyListener(new MainPageDialogKeyListener(this));
        confirmDialog.setCancelable(false);
        confirmDialog.setFocusCancel(true);
        confirmDialog.show();
    }

    /**
     * Plain leave prompt used when the exit-ad preference is false; as in the other dialogs,
     * "stay" sits in the confirm slot and "leave" in the cancel slot.
     */
    private void showExitFamilyDialog() {
        confirmDialog = ConfirmDialog.create(this, "确定离开家庭吗？", null);
        confirmDialog.setConfirmButton("再逛逛", new MainPageDialogCancelClickListener(this));
        confirmDialog.setCancelButton("离开", new MainPageDialogConfirmClickListener(this));
        confirmDialog.setOnKeyListener(new ExitDialogKeyListener(this));
        confirmDialog.setCancelable(false);
        confirmDialog.setFocusCancel(true);
        confirmDialog.show();
    }

    /**
     * Reached through the logout_layout event; it records an analytics event before asking whether
     * to sign out of the personal account.
     */
    private void showLogoutDialog() {
        Analytics.trackCustomEvent(this, "exit_ecloud_dialog_show", null, null);
        confirmDialog = ConfirmDialog.create(this, "确定退出当前个人文件账号？", null);
        confirmDialog.setConfirmButton("再逛逛", new MainPageExitCancelListener(this));
        confirmDialog.setCancelButton("退出", new MainPageExitConfirmListener(this));
        confirmDialog.setOnKeyListener(new MainPageExitKeyListener(this));
        confirmDialog.setCancelable(false);
        confirmDialog.setFocusCancel(true);
        confirmDialog.show();
    }

    /**
     * Ad-backed leave dialog used when the exit-ad preference is true; MainPageAdCallback is
     * passed to it at construction.
     */
    private void showLeaveFamilyDialog() {
        familyLeaveDialog = new ExitAdDialog(this, new MainPageAdCallback(this));
        familyLeaveDialog.setConfirmButton("再逛逛", new MainPageExitDialogCancelListener(this));
        familyLeaveDialog.setCancelButton("离开", new MainPageExitDialogConfirmListener(this));
        familyLeaveDialog.setOnKeyListener(new MainPageExitDialogKeyListener(this));
        familyLeaveDialog.setCancelable(false);
        familyLeaveDialog.setFocusCancel(true);
        familyLeaveDialog.show();
    }
}
