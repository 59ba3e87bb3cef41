/*
 * Hosts the memory album cover screen: one MemoryCoverFragment tab inside a TabManager, a top
 * music bar and an overlay for error, empty and not-applied states. onCreate registers on the
 * event bus, builds or reuses the fragment with a first-page request, then binds the title and
 * error layout. The fragment's state reaches onEventMainThread as strings on the
 * "MemoryTabActivity" tag. refreshCurrentFragment asks the cover fragment to reload its first
 * page, and onDestroy unregisters and releases the top bar.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.MemoryCoverFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/*
 * 智能相册
 */
public class MemoryTabActivity extends BaseActivity {

    private TextView titleView;
    private TabManager fragmentSwitcher;
    private EmptyOrErrLayout errorLayout;

    private int currentTab;
    private final int initialTab = 1;

    private RelativeLayout topInfoLayout;
    private TopMusicTip topBarManager = new TopMusicTip();

    /**
     * Throttled refresh listener installed by every "show" event. The plain click listener set in
     * setupViews applies only until the first such event.
     */
    private ThrottledClickListener refreshListener = new MemoryTabRefreshButtonListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.yt_memory_layout);

        EventBus.getDefault().register(this);

        currentTab = initialTab;
        setupFragment(currentTab);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (topBarManager != null) {
            topBarManager.release();
        }
    }

    /**
     * Only tab 1 is created and selected; the tab argument just seeds currentTab.
     */
    private void setupFragment(int tab){
        currentTab = tab;
        ViewGroup mContentFrame = (ViewGroup) findViewById(R.id.memory_cover_files_content_frame);
        fragmentSwitcher = new TabManager(mContentFrame, this);

        // setup first tab
        String tag = fragmentTag(1);
        // A fragment that survived recreation is found by its tag and reused with its saved
        // arguments.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new MemoryCoverFragment();
            PageRequestParam pageRequestParam = new PageRequestParam();
            // The request starts at page 1, with no last item id and a page size of 2000.
            pageRequestParam.pageNum = 1;
            pageRequestParam.lastItemId = null;
            pageRequestParam.pageSize = 2000;
            Bundle searchArgs = new Bundle();
            searchArgs.putSerializable("Param", pageRequestParam);
            fragment.setArguments(searchArgs);
        }
        fragmentSwitcher.addTab(1, fragment, tag);

        // start to switch tab
        switchTab(1);
        setupTopBar();
    }

    private void setupTopBar() {
        topInfoLayout = (RelativeLayout) findViewById(R.id.top_music_info);
        RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.root);
        topInfoLayout.setBackgroundResource(R.drawable.top_music_family_bg_selector);
        topBarManager.attach(this, rootLayout, topInfoLayout, null);
    }
    
    private void setupViews() {
        titleView = (TextView) findViewById(R.id.yt_person_title);

        // Unlike the other memory screens, the background is always main_page_bg, with no
        // display-mode check.
        findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);

        errorLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorLayout.hide();
        errorLayout.setOnRefreshListener(new MemoryTabRefreshClickListener(this));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "MemoryTabActivity")
    public void onEventMainThread(String event) {
        if (isFinishing()) {
            return;
        }

        // Of the four states, the refresh error, the not-applied tip and the empty tip each also
        // install refreshListener. "hide_error_layout" only hides the layout, and unknown strings
        // are ignored.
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
            errorLayout.setEmptyTipsTitle(getString(R.string.empty_memory_tips));
            errorLayout.showErrorImage(R.drawable.memory_empty_tip);
            errorLayout.setOnRefreshListener(refreshListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the key code and the event, then leaves handling to the default.
        // event.toString() needs a non-null event.
        Logger.d("MemoryTabActivity", "onKeyDown keyCode:" + keyCode + ", keyEvent:" + event.toString());

        return super.onKeyDown(keyCode, event);
    }

    private void switchTab(int index) {
        fragmentSwitcher.selectTab(index);
        currentTab = index;
    }

    /**
     * The cast relies on the only tab holding a MemoryCoverFragment.
     */
    final void refreshCurrentFragment(){
        MemoryCoverFragment photoCoverFragment = (MemoryCoverFragment)fragmentSwitcher.getCurrentFragment();
        photoCoverFragment.reloadFirstPage();
    }

    private String fragmentTag(int orderId){
        // The class's simple name, fixed text and the order id give a tag that stays the same
        // across recreation.
        return this.getClass().getSimpleName() + "2131493949_" + orderId;
    }
}
