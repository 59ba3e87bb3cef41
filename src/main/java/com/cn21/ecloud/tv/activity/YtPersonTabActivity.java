/*
 * Screen that hosts one cover tab fragment inside a TabManager, together with a top music bar and
 * an error or empty overlay. onCreate builds the tab, which also attaches the music bar, and then
 * the views. Afterwards, EventBus string events tagged "YtPersonTabActivity" switch the overlay
 * between refresh error, not-applied, empty and hidden states. refreshCoverFragment reloads the
 * fragment the TabManager reports as current.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.YtPersonCoverFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class YtPersonTabActivity extends BaseActivity {
    /**
     * Obtained through getInstance rather than created here; this activity only uses it to style
     * the music bar background.
     */
    private ThemeBackgroundHelper musicPlayer;
    /**
     * Created for each activity instance, attached in initMusicBar and released in onDestroy.
     */
    private TopMusicTip playerBar;
    private int currentTab;


    private TabManager fragmentSwitcher;
    /**
     * Tab 1 is also the only index added to the TabManager and used in tags.
     */
    private final int defaultTabIndex = 1;
    private TextView title;
    private RelativeLayout musicInfoLayout;

    private EmptyOrErrLayout errorLayout;
    /**
     * Becomes the overlay's refresh listener whenever an error or empty state is shown, replacing
     * the YtPersonTabRefreshClick set in initViews.
     */
    private ThrottledClickListener refreshListener;

    /**
     * Runs before onCreate, so these objects exist before any view does; the listener keeps a
     * reference to this activity.
     */
    public YtPersonTabActivity() {
        musicPlayer = ThemeBackgroundHelper.getInstance();
        playerBar = new TopMusicTip();
        refreshListener = new YtPersonTabToolbarListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_person_layout);
        EventBus.getDefault().register(this);

        currentTab = defaultTabIndex;

        // initFragments looks up the content frame, so it must follow setContentView.
        initFragments(currentTab);
        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (playerBar != null) {
            playerBar.release();
        }

    }

    private void initFragments(int initialTabIndex) {
        currentTab = initialTabIndex;

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.person_cover_files_content_frame);
        fragmentSwitcher = new TabManager(contentFrame, this);


        // The tag lets a fragment restored by the FragmentManager after recreation be reused
        // instead of duplicated.
        String coverTag = buildFragmentTag(1);
        BaseFragment coverFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(coverTag);
        // Only a newly created fragment receives arguments; a restored one keeps those it was
        // created with.
        if (coverFragment == null) {
            coverFragment = new YtPersonCoverFragment();
            // First page of 20 items for the human tag class; lastItemId is null because paging
            // starts from the beginning.
            PageRequestParam coverFilesParam = new PageRequestParam();
            coverFilesParam.pageNum = 1;
            coverFilesParam.bigClassId = ClientConfig.humanTag;
            coverFilesParam.lastItemId = null;
            coverFilesParam.pageSize = 20;

            Bundle coverParams = new Bundle();
            coverParams.putSerializable("Param", coverFilesParam);

            coverFragment.setArguments(coverParams);
        }

        fragmentSwitcher.addTab(1, coverFragment, coverTag);
        // Selecting the tab right after adding it makes the cover fragment the current one that
        // refreshCoverFragment reads.
        selectTab(1);
        initMusicBar();
    }


    private void initMusicBar() {
        musicInfoLayout = (RelativeLayout) findViewById(R.id.top_music_info);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
        musicPlayer.applyTopMusicBackground(musicInfoLayout);

        playerBar.attach(this, rootView, musicInfoLayout, null);
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.yt_person_title);

        // The root background depends on the display mode, and the same choice is made in
        // YtPhotoMoreActivity.
        if (PlayerState.isDisplayModeTwo()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        } else {
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
        }


        // The overlay starts hidden, with its own refresh click handler until an event swaps in
        // refreshListener.
        errorLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorLayout.hide();
        errorLayout.setOnRefreshListener(new YtPersonTabRefreshClick(this));
    }

    /**
     * Only string events posted with this tag arrive here, delivered on the main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "YtPersonTabActivity")
    public void onEventMainThread(String event) {
        // Events are skipped while the activity is finishing; strings that match no case are
        // ignored.
        if (!isFinishing()) {
            if ("show_error_layout".equals(event)) {
                errorLayout.showRefreshError();
                errorLayout.setOnRefreshListener(refreshListener);
            } else if ("show_smart_album_not_apply_error".equals(event)) {
                errorLayout.setEmptyTipsTitle(getString(R.string.smart_album_has_not_apply_tips));
                errorLayout.showNotApplySmartAlbum();
                errorLayout.setOnRefreshListener(refreshListener);
            } else if ("hide_error_layout".equals(event)) {
                errorLayout.hide();
            } else if ("show_empty_tip".equals(event)) {
                errorLayout.setEmptyTipsTitle(getString(R.string.yt_person_empty_tips));
                errorLayout.showErrorImage(R.drawable.empty_tip);
                errorLayout.setOnRefreshListener(refreshListener);
            }
        }
    }

    private void selectTab(int newTab) {
        fragmentSwitcher.selectTab(newTab);
        currentTab = newTab;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("YtPersonTabActivity", "onKeyDown keyCode:" + keyCode + ", keyEvent:" + event.toString());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Casts whatever the TabManager reports as current; tab 1, the only tab this activity adds, is
     * a YtPersonCoverFragment when it is newly created.
     */
    final void refreshCoverFragment() {
        YtPersonCoverFragment fragment = (YtPersonCoverFragment) fragmentSwitcher.getCurrentFragment();
        fragment.refreshData();
    }

    /**
     * The tag joins the class's simple name, a fixed number, an underscore and the tab index, so
     * index 1 always yields a tag ending in "_1" across recreation.
     */
    private String buildFragmentTag(int index) {
        return getClass().getSimpleName() + 2131493957 + "_" + index;
    }

}
