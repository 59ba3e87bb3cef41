/*
 * Shows a list of cloud pictures full screen in a ViewPager. The user moves through them with
 * D-pad keys or an auto-play mode, and a popup menu offers auto-play and rotation. The starting
 * list comes from ApplicationEx by key, or from saved state, and onCreate picks either a
 * FileListPager or a BasePageLoader to fetch more. nextPicture and previousPicture move
 * currentIndex, request a page when fewer than 20 items remain in that direction, and merge a
 * waiting pendingNextList or pendingPrevList through loadNextList or loadPrevList, which rebuild
 * the adapter. Auto-play state is shared by startAutoPlay, stopAutoPlay, the control panel and the
 * adapter's preview mode.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.tv.cache.BasePageLoader;
import com.cn21.ecloud.tv.cache.DpadSequenceDetector;
import com.cn21.ecloud.tv.cache.FileListPager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.PictureLoaderFactory;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.tv.ui.widget.TipDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片，支持左右切换与自动播放
 */
public class DisplayPicActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Replaced by a new ImageViewPageAdapter each time a pending list is merged, because imageList
     * itself may be swapped for another list.
     */
    ImageViewPageAdapter adapter = null;

    /**
     * 当前item索引
     */
    int currentIndex;

    /**
     * 当前显示的图片列表
     */
    List<File> imageList;
    /**
     * 预加载的后续/前序图片列表
     */
    List<File> pendingNextList;
    /**
     * Null means nothing is waiting in that direction; loadNextList and loadPrevList set their
     * list back to null once it is merged.
     */
    List<File> pendingPrevList;

    private View controlPanel;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private View tipPanel;

    // 自动播放状态
    private final int STATE_IDLE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_AUTO_PLAY = 3;

    /**
     * Only STATE_AUTO_PLAY (set in startAutoPlay) and STATE_IDLE (set in stopAutoPlay) are
     * assigned in this class.
     */
    int autoPlayState = STATE_IDLE;
    // 是否自动播放中
    boolean autoPlaying = false;
    // 自动播放点击暂停前状态
    private boolean resumeAutoPlay = false;
    // 自动播放标志：表示是以自动播放方式启动的
    boolean autoPlayFromStart = false;

    // 本次查看图片的启动方式
    private int displayFlag = -1;

    // 是否是第一次加载
    private boolean firstLoad = true;

    private List<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Carries message 100, which startAutoPlay schedules and stopAutoPlay removes, and message
     * 101, which postHideTip schedules; onDestroy clears its whole queue.
     */
    private Handler mHandler = new DisplayPicHandler(this);

    private PhotoFileRequestParam2 displayParam;
    private MoreMenu popupMenu = null;
    /**
     * Read from the "listType" extra (default -1); onCreate uses it to choose which loader to
     * build.
     */
    private int listType = -1;
    /**
     * onCreate builds at most one of pictureListLoader and pictureLoader, and neither in
     * MODE_FULL_SCREEN, so all navigation code checks both for null.
     */
    private FileListPager pictureListLoader = null;
    private BasePageLoader pictureLoader;

    private DpadSequenceDetector remoteKeyHelper;
    private String bigClassId;
    private long displayAlbumId;
    private String displayDate;
    /**
     * Set true just before a FileListPager request and reset at once if that call returns false,
     * so nextPicture and previousPicture do not issue a second request while one is outstanding.
     */
    boolean loadingMore = false;

    /**
     * When true, initData logs the incoming list through printList.
     */
    boolean debugPrint = false;

    /**
     * Logs the name and id of each file at error level, between two separator lines.
     */
    final void printList(List<File> files) {
        Logger.e("printList", "--------------------------");
        for (File file : files) {
            Logger.e("", "fileName:" + file.name);
            Logger.e("", "id:" + file.id);
        }
        Logger.e("printList", "--------------------------");
    }

    private BasePageLoader.LoadListener pictureLoaderCallback = new PageLoadCallback(this);

    private FileListPager.PageCallback pictureListCallback = new NextPageCallback(this);

    private DpadSequenceDetector.DpadSequenceListener remoteKeyCallback = new SlideshowCallback(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_pic);

        // Keeps the screen awake for as long as this window is showing, so a slideshow is not cut
        // off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The receiver is registered before the list is checked, so it is registered even when the
        // activity finishes at once on an empty list; onDestroy unregisters it.
        registerPictureReceiver();
        remoteKeyHelper = new DpadSequenceDetector(this, remoteKeyCallback);

        initViews();
        // initData needs viewPager, so it must run after initViews.
        initData(savedInstanceState);

        // displayParam and bigClassId are read only when there is something to show.
        // displayParam stays null for callers that send no "Param" (no query).
        if (imageList != null && imageList.size() > 0) {
            // displayParam and bigClassId feed the loaders and reportDisplayType.
            displayParam = (PhotoFileRequestParam2) getIntent().getSerializableExtra("Param");
            bigClassId = getIntent().getStringExtra("bigClassId");

            // In MODE_FULL_SCREEN no loader is built and the arrow buttons are hidden, so only the
            // pictures already in imageList can be shown.
            if (displayFlag != ImageViewPageAdapter.MODE_FULL_SCREEN) {// 处于正常播放状态
                // A page-loader list type starts a BasePageLoader at currentIndex; any other type
                // gets a FileListPager seeded with the current list size.
                if (PictureLoaderFactory.isPageLoaderType(listType)) {
                    pictureLoader = PictureLoaderFactory.create(this, displayParam, currentIndex,
                            displayDate, pictureLoaderCallback, listType);
                } else {
                    pictureListLoader = new FileListPager(imageList.size(), this, listType,
                            displayDate, displayAlbumId, displayParam, null, pictureListCallback);
                }
            } else {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }

            // With autoPlayFromStart set, startAutoPlay posts no first timer message
            // (resumeAutoPlay is still false), and Back asks for confirmation; MODE_FOURTH
            // launches skip both effects.
            if (getIntent().getBooleanExtra("autoPlay", false)) {
                if (displayFlag != ImageViewPageAdapter.MODE_FOURTH) {
                    autoPlayFromStart = true;
                }
                startAutoPlay();
            } else {
                showOperationGuide();
            }

            // The preview mode follows autoPlaying as just set by startAutoPlay.
            if (adapter != null) {
                adapter.setPreviewMode(autoPlaying ? ImageViewPageAdapter.MODE_AUTO
                        : ImageViewPageAdapter.MODE_MANUAL);
                reportDisplayType();
            }
            updateControlPanel();
            // Requests the next page from FileListPager straight away; loadingMore records whether
            // the request was issued.
            if (pictureListLoader != null) {
                loadingMore = pictureListLoader.loadNext();
            }
        } else {// 列表为空，不应该发生了！
            Analytics.showShortToast(this, "列表异常，稍后重试");
            finish();
        }
    }

    /**
     * Listens only for local broadcasts with the action "picture_loading_action".
     */
    protected final void registerPictureReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("picture_loading_action");

        LocalBroadcastManager.getInstance(this).registerReceiver(pictureReceiver, filter);
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing.
     */
    protected final void unregisterPictureReceiver() {
        if (pictureReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureReceiver);
            pictureReceiver = null;
        }
    }

    private void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_display_content);
        controlPanel = findViewById(R.id.display_control_panel);
        leftButton = (ImageButton) findViewById(R.id.ibtn_left);
        rightButton = (ImageButton) findViewById(R.id.ibtn_right);
        // Both arrow buttons share one click listener.
        leftButton.setOnClickListener(mOnClickListener);
        rightButton.setOnClickListener(mOnClickListener);
        tipPanel = findViewById(R.id.showpic_tip_panel);
    }

    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // This empty list is replaced at once by the application lookup below, which can return
        // null.
        imageList = new ArrayList<File>();

        Intent intent = getIntent();
        listType = intent.getIntExtra("listType", -1);

        Log.d("initDataDisplay", listType + "");

        displayDate = intent.getStringExtra("displayDate");
        displayAlbumId = intent.getLongExtra("displayAlbumId", -1);
        displayFlag = intent.getIntExtra("displayPictureFormFlag", -1);
        String keyString = intent.getStringExtra("imageListKey");
        int index = intent.getIntExtra("activeImageIndex", 0);
        // A negative index is raised to 0.
        index = index < 0 ? 0 : index;

        imageList = (List<File>) ((ApplicationEx) getApplication())
                .receiveInternalActivityParam(keyString);
        if (debugPrint) {
            Logger.e("printList", "--------out input list------------------");
            printList(imageList);
        }

        // Saved state is used only when the application returned nothing for the key.
        if (imageList == null && savedInstanceState != null) {
            imageList = savedInstanceState.getParcelableArrayList("savedImageList");
        }

        if (imageList != null && !imageList.isEmpty()) {
            adapter = new ImageViewPageAdapter(DisplayPicActivity.this, imageList, mHandler,
                    100, 5000);
            adapter.setLaunchMode(displayFlag);
            viewPager.setAdapter(adapter);
            // currentIndex is kept equal to the pager position so that nextPicture and
            // previousPicture step from the same item.
            viewPager.setCurrentItem(index);

            currentIndex = index;
        }
        // The page-change listener is set even when no adapter was created.
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Returns true only when the end has been reached with nothing more to load; in that case
     * auto-play is also stopped. Returns false while the exit dialog is showing or the list is
     * empty. Example: with 30 items, moving from 10 to 11 leaves 19 ahead (< 20), so the next page
     * is requested; moving from 29 to 30 is past the end and takes the else branch.
     */
    final boolean nextPicture() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return false;
        }
        Logger.d("DisplayPicActivity", "nextPicture, oldIndex:" + currentIndex);
        if (imageList == null || imageList.isEmpty()) {
            return false;
        }
        boolean retVal = false;
        currentIndex++;
        Logger.d("DisplayPicActivity", "nextPicture, newIndex:" + currentIndex);
        if (currentIndex < imageList.size()) {
            viewPager.setCurrentItem(currentIndex, true);
            // Prefetch is skipped if a list is already waiting or a request is in flight. Moving
            // forward uses the page loader's previous-direction methods.
            if (pendingNextList == null && !loadingMore && pictureListLoader != null
                    && pictureListLoader.isMoreAvailable(true)
                    && (imageList.size() - currentIndex) < 20) {
                loadingMore = true;
                if (!pictureListLoader.loadNext()) {
                    loadingMore = false;
                }
            } else if (pictureLoader != null && pictureLoader.canLoadPrevious()
                    && (imageList.size() - currentIndex) < 20) {
                pictureLoader.loadPrevious();
            }
        } else {
            // Past the end: make sure a request is outstanding, then either merge what is waiting,
            // stop at the last item, or wait.
            if (pendingNextList == null && pictureListLoader != null
                    && pictureListLoader.isMoreAvailable(true)) {
                loadingMore = true;
                if (!pictureListLoader.loadNext()) {
                    loadingMore = false;
                }
            } else if (pictureLoader != null && pictureLoader.canLoadPrevious()
                    && (imageList.size() - currentIndex) < 20) {
                pictureLoader.loadPrevious();
            }
            if (pendingNextList != null && pendingNextList.size() > 0) {
                loadNextList();
            } else if ((!loadingMore && pictureLoader == null)
                    || (pictureLoader != null && !pictureLoader.hasPrevious())) {
                // No more pages: snap back to the last item and announce it.
                currentIndex = imageList.size() - 1;
                stopAutoPlay();
                adapter.resetViewTransform();
                AppUtil.showToast(getApplicationContext(), "已经是最后一张");
                retVal = true;
            } else {
                // Still loading: currentIndex is left at size, one past the end, so the next call
                // or a later merge continues from there.
                currentIndex = imageList.size();
                AppUtil.showToast(getApplicationContext(), "加载中，请稍候");
                adapter.resetViewTransform();
            }
        }
        return retVal;
    }

    /**
     * On the first merge from pictureLoader, the waiting list replaces imageList, and the view
     * resumes just after the last file currently shown. Example: that file is at index 4 of a
     * 10-item pending list, so currentIndex becomes 5. If it is the last pending item, nothing new
     * is left, so the pending list is dropped and nextPicture runs again. On later merges, or with
     * FileListPager, the pending items are appended and the view jumps to the first new one
     * (currentIndex = old size).
     */
    final void loadNextList() {
        if (pictureLoader != null && firstLoad) {
            firstLoad = false;
            int index = AppUtil.indexOfFile(imageList.get(imageList.size() - 1), pendingNextList);
            if (index > -1) {
                if (index < pendingNextList.size() - 1) {// 添加pendingNextList中未加载的项目
                    currentIndex = index + 1;
                } else {// 新列表中已无后续图片，继续向后切换
                    pendingNextList = null;
                    currentIndex = imageList.size();
                    nextPicture();
                    return;
                }
            } else {
                currentIndex = 0;
            }
            imageList = pendingNextList;
            Logger.d("DisplayPicActivity", "mCurrentIndex:" + currentIndex);
        } else {
            currentIndex = imageList.size();
            imageList.addAll(pendingNextList);
        }
        // The pending list is consumed here. The adapter is rebuilt because imageList may now be a
        // different object, and the pager jumps to currentIndex without smooth scrolling.
        pendingNextList = null;

        adapter = new ImageViewPageAdapter(DisplayPicActivity.this, imageList, mHandler,
                100, 5000);
        if (adapter != null) {
            adapter.setLaunchMode(displayFlag);
            adapter.setPreviewMode(autoPlaying ? ImageViewPageAdapter.MODE_AUTO
                    : ImageViewPageAdapter.MODE_MANUAL);
            reportDisplayType();
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    final void loadPrevList() {
        // On the first merge from pictureLoader, anything pending in the forward direction is
        // folded into pendingPrevList. The item before the first one shown is then located in
        // that merged list.
        if (pictureLoader != null && firstLoad) {
            firstLoad = false;
            if (pendingNextList != null) {
                if (pendingPrevList != null) {
                    pendingPrevList.addAll(pendingNextList);
                } else {
                    pendingPrevList = pendingNextList;
                }
                pendingNextList = null;
            }
            // Example: if the file shown first sits at index 3 of the merged list, currentIndex
            // becomes 2, the item before it. If that file is not found, the view goes to the
            // merged list's last item.
            int index = AppUtil.indexOfFile(imageList.get(0), pendingPrevList);
            if (index == -1) {
                currentIndex = pendingPrevList.size() - 1;
            } else if (index > 0) {
                currentIndex = index - 1;
            } else if (index == 0 && pendingPrevList != null) {
                currentIndex = index;
                AppUtil.showToast(getApplicationContext(), "已经是第一张");
            } else {// 新列表中已无前序图片，继续向前切换
                pendingPrevList = null;
                currentIndex = 0;
                previousPicture();
                return;
            }
            imageList = pendingPrevList;
        } else {
            // Later merges prepend the waiting items and land on the last one, just before the old
            // first item. Example: 8 prepended items give currentIndex 7. With nothing waiting,
            // the view stays at 0 and the adapter is not rebuilt.
            if (pendingPrevList != null && pendingPrevList.size() > 0) {
                currentIndex = pendingPrevList.size() - 1;
                imageList.addAll(0, pendingPrevList);
            } else {
                currentIndex = 0;
                AppUtil.showToast(getApplicationContext(), "已经是第一张");
                return;
            }
        }
        pendingPrevList = null;
        adapter = new ImageViewPageAdapter(DisplayPicActivity.this, imageList, mHandler,
                100, 5000);
        if (adapter != null) {
            adapter.setLaunchMode(displayFlag);
            adapter.setPreviewMode(autoPlaying ? ImageViewPageAdapter.MODE_AUTO
                    : ImageViewPageAdapter.MODE_MANUAL);
            reportDisplayType();
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Mirror of nextPicture for the backward direction. Once fewer than 20 items lie before
     * currentIndex it prefetches; with a page loader, moving back uses the loader's next-direction
     * methods. If it steps before 0, it merges a waiting list, stops at 0 when nothing more can
     * come, or leaves currentIndex at -1 while loading.
     */
    final void previousPicture() {
        currentIndex--;
        Logger.d("DisplayPicActivity", "priviousPicture, newIndex:" + currentIndex);
        if (currentIndex > -1) {
            viewPager.setCurrentItem(currentIndex, true);
            if (!loadingMore && pictureListLoader != null
                    && pictureListLoader.isMoreAvailable(false) && pendingPrevList == null
                    && currentIndex < 20) {
                loadingMore = true;
                if (!pictureListLoader.loadPrevious()) {
                    loadingMore = false;
                }
            } else if (pictureLoader != null && pictureLoader.canLoadNext()
                    && currentIndex < 20) {
                pictureLoader.loadNext();
            }
        } else {
            if (pendingPrevList == null && pictureListLoader != null
                    && pictureListLoader.isMoreAvailable(false)) {
                loadingMore = true;
                if (!pictureListLoader.loadPrevious()) {
                    loadingMore = false;
                }
            } else if (pictureLoader != null && pictureLoader.canLoadNext()
                    && currentIndex < 20) {
                pictureLoader.loadNext();
            }
            if (pendingPrevList != null && pendingPrevList.size() > 0) {
                loadPrevList();
            } else if (pictureLoader != null && !pictureLoader.canLoadNext()
                    && pendingPrevList == null && pendingNextList != null) {// 边界情况，当前图片的前一张也就是最后一张
                loadPrevList();
            } else if ((!loadingMore && pictureLoader == null)
                    || (pictureLoader != null && !pictureLoader.hasNext())) {
                currentIndex = 0;
                AppUtil.showToast(getApplicationContext(), "已经是第一张");
            } else {
                // -1 marks that the view is waiting for the previous page to arrive.
                currentIndex = -1;
                AppUtil.showToast(getApplicationContext(), "加载中，请稍候");
            }
        }

    }

    /**
     * 图片加载广播接收器
     */
    private BroadcastReceiver pictureReceiver = new PictureLoadingReceiver(this);

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Adapter resources are released on every stop, not only on destroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Stops auto-play and removes every queued handler message so no delayed message 100 or 101
     * runs after the activity is gone.
     */
    @Override
    public void onDestroy() {
        stopAutoPlay();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        unregisterPictureReceiver();
    }

    /**
     * While the popup menu is open, every key except MENU goes straight to the default handling.
     * Next, DpadSequenceDetector gets the first chance at the key, and it is told whether the
     * adapter's debug info is showing. Left and right always stop auto-play before moving. Menu
     * and Up open the popup only when auto-play is off.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d("DisplayPicActivity", "onKeyUp keyCode:" + keyCode + ",  event:" + event.toString());
        if (popupMenu != null && KeyEvent.KEYCODE_MENU != keyCode) {
            return super.onKeyUp(keyCode, event);
        }

        boolean zoomAreaMovable = adapter != null && adapter.isDebugInfoShown();
        if (remoteKeyHelper.onKeyEvent(keyCode, zoomAreaMovable)) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                toggleAutoPlay();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                stopAutoPlay();
                nextPicture();
            }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                stopAutoPlay();
                previousPicture();
                return true;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!autoPlaying) {
                    showPopupMenu();
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * While this dialog is showing, nextPicture refuses to move.
     */
    private ConfirmDialog exitDialog = null;

    /**
     * Back is handled in this order: close the popup, close the exit dialog, ask before leaving a
     * slideshow started at launch, and otherwise leave normally.
     */
    @Override
    public void onBackPressed() {
        if (popupMenu != null) {
            dismissPopupMenu();
        } else if (exitDialog != null && exitDialog.isShowing()) {
            dismissExitDialog();
        } else if (autoPlayFromStart) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mOnClickListener = new DisplayPicClickListener(this);

    /**
     * Both panels are hidden during auto-play. The tip panel fades out only while it is still
     * almost fully opaque (alpha > 0.9): after a 5 s delay, over 4 s.
     */
    private void updateControlPanel() {
        controlPanel.setVisibility(autoPlaying ? View.INVISIBLE : View.VISIBLE);
        tipPanel.setVisibility(autoPlaying ? View.INVISIBLE : View.VISIBLE);
        if (!autoPlaying && tipPanel.getAlpha() > 0.9f) {
            tipPanel.animate().alpha(0).setStartDelay(5000L)
                    .setDuration(4000L).start();
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new DisplayPicPageChangeListener(this);

    /**
     * The menu is built only when none is open; dismissPopupMenu sets the field back to null so
     * the next call builds a fresh one.
     */
    private void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new MoreMenu(this, getWindow().getDecorView());
            MoreMenu.MenuItem menuItem;

            menuItem = new MoreMenu.MenuItem();
            menuItem.label = "自动播放";
            menuItem.iconRes = R.drawable.menu_hd_selector;
            popupMenu.addItem(menuItem, new DisplayPicActionClickListener(this));

            menuItem = new MoreMenu.MenuItem();
            menuItem.label = "顺时针旋转90°";
            menuItem.iconRes = R.drawable.menu_rotate1_selector;
            popupMenu.addItem(menuItem, new DisplayPicRotateClickListener(this));

            menuItem = new MoreMenu.MenuItem();
            menuItem.label = "逆时针旋转90°";
            menuItem.iconRes = R.drawable.menu_rotate2_selector;
            popupMenu.addItem(menuItem, new DisplayPicRotateLeftClick(this));

            popupMenu.show();
        }
    }

    final void dismissPopupMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Removing message 101 first restarts the 4 s timer instead of queueing a second copy.
     */
    final void postHideTip() {
        mHandler.removeMessages(101);
        mHandler.sendEmptyMessageDelayed(101, 4000L);
    }

    /**
     * After switching, the control panel and the adapter's preview mode are brought in line with
     * the new autoPlaying value.
     */
    final void toggleAutoPlay() {
        if (autoPlaying) {
            stopAutoPlay();
        } else {
            startAutoPlay();
        }
        updateControlPanel();

        if (adapter != null) {
            adapter.setPreviewMode(autoPlaying ? ImageViewPageAdapter.MODE_AUTO
                    : ImageViewPageAdapter.MODE_MANUAL);
            reportDisplayType();
        }
    }

    /**
     * Does nothing if auto-play is already running. Any queued message 100 is removed before a new
     * one is posted 5 s out. That post is skipped only when auto-play began at launch and has not
     * yet been stopped once. adapter must be non-null here.
     */
    private void startAutoPlay() {
        if (!autoPlaying) {
            autoPlaying = true;
            autoPlayState = STATE_AUTO_PLAY;
            mHandler.removeMessages(100);
            if (!autoPlayFromStart || resumeAutoPlay) {
                resumeAutoPlay = false;
                mHandler.sendEmptyMessageDelayed(100, 5000L);
            }
            setAutoPlayIcon(true);

            if (viewPager != null) {
                viewPager.setPageTransformer(true, new PageFadeTransformer());
            }

            adapter.setAutoPreview(true);

        }
    }

    /**
     * Setting resumeAutoPlay makes the next startAutoPlay post its timer even when
     * autoPlayFromStart is set.
     */
    final void stopAutoPlay() {
        if (autoPlaying) {
            autoPlaying = false;
            resumeAutoPlay = true;
            autoPlayState = STATE_IDLE;
            mHandler.removeMessages(100);
            updateControlPanel();
            setAutoPlayIcon(false);

            adapter.setAutoPreview(false);
        }
    }

    /**
     * Shows the start or end drawable through AppUtil's message dialog.
     */
    private void setAutoPlayIcon(boolean play) {
        AppUtil.showMessageDialogWithLoading(this, play ? R.drawable.auto_play_start
                : R.drawable.auto_play_end, null);
    }

    /**
     * 显示操作说明
     */
    private void showOperationGuide() {
        // The guide appears only while AppPreferences allows it; each showing raises its stored
        // count, and the guide stays up for 3 s.
        if (AppPreferences.canShowBigGuide(this)) {
            AppPreferences.incrementBigGuideCount(this);

            TipDialog guide = new TipDialog(this);
            guide.setContentView(R.layout.operation_guide_tips_layout);
            guide.showForDuration(3000L);
        }
    }

    // 退出确认对话框
    private void showExitDialog() {
        // The button labelled "确定" is placed in the cancel slot and is the one wired to
        // DisplayPicFinishClick; setFocusCancel gives it focus. The "取消" button has no listener.
        exitDialog = ConfirmDialog.create(this, "退出自动播放？", null);

        exitDialog.setConfirmButton("取消", null);
        exitDialog.setCancelButton("确定", new DisplayPicFinishClick(this));
        exitDialog.setCancelable(true);
        exitDialog.setFocusCancel(true);
        exitDialog.show();
    }

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * A bigClassId on displayParam picks type 102–110 (for example "baby" gives 105), and an
     * unmatched value leaves the type unchanged. With no such id, the intent's bigClassId
     * "myalbum" gives 101 and anything else gives 100.
     */
    private void reportDisplayType() {
        String bigClassId = displayParam == null ? null : displayParam.bigClassId;
        Log.d("reportDisType", "bigClassId:" + bigClassId + " mBigClassId:" + this.bigClassId);
        if (bigClassId != null) {
            if (ClientConfig.thingsTag.equals(bigClassId)) {
                adapter.setDisplayType(104);
            } else if (ClientConfig.locationTag.equals(bigClassId)) {
                adapter.setDisplayType(103);
            } else if (ClientConfig.humanTag.equals(bigClassId)) {
                adapter.setDisplayType(102);
            } else if ("travel".equals(bigClassId)) {
                adapter.setDisplayType(106);
            } else if ("baby".equals(bigClassId)) {
                adapter.setDisplayType(105);
            } else if ("common".equals(bigClassId)) {
                adapter.setDisplayType(107);
            } else if ("love".equals(bigClassId)) {
                adapter.setDisplayType(108);
            } else if ("graduation".equals(bigClassId)) {
                adapter.setDisplayType(109);
            } else if ("festival".equals(bigClassId)) {
                adapter.setDisplayType(110);
            }

        } else if (this.bigClassId != null && "myalbum".equals(this.bigClassId)) {
            adapter.setDisplayType(101);
        } else {
            adapter.setDisplayType(100);
        }
    }

    /**
     * Cross-fades pages instead of sliding them. For a position in [-1, 1], the translation of
     * -position × width cancels the pager's own offset, so the page stays in place while alpha is
     * 1 - |position|. Example: at 0.25, alpha is 0.75 and the page is shifted back by a quarter of
     * its width.
     */
    private class PageFadeTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                // Fade the page in and counteract the default slide transition
                view.setAlpha(1 - Math.abs(position));
                view.setTranslationX(pageWidth * -position);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}
