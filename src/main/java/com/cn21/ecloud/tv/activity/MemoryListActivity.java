/*
 * Shows the photos of one album class in a single MemoryPhotoFragment tab, with a title, a top
 * music bar and an empty or error overlay. onCreate reads the class id, name, sort order, day
 * text, date type and album type from the intent extras and passes them to the fragment as
 * arguments. It then sets the background, title and error layout. The fragment's state arrives as
 * string events on the "photo_error_tag" bus tag, and onEventMainThread turns each into an error,
 * empty or hidden overlay. Bus registration and the top bar are released in onDestroy.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/*
 * 智能相册：人物
 */
public class MemoryListActivity extends BaseActivity {

    private TextView titleView;
    private TabManager fragmentSwitcher;
    private EmptyOrErrLayout errorLayout;

    private final String TAG = MemoryListActivity.class.getSimpleName();
    private int currentTab;
    private final int initialTab = 1;

    private RelativeLayout topInfoLayout;
    private TopMusicTip topBarManager = new TopMusicTip();

    private String albumClassId;
    private String mClassName;

    /**
     * Throttled listener that the error layout switches to once the empty state is shown. It is
     * built with this activity at field initialization, before onCreate runs.
     */
    private ThrottledClickListener refreshListener = new MemoryRefreshButtonListener(this);
    /**
     * Boxed, but filled from getBoolean, which returns false when the extra is missing, so it is
     * never null after onCreate.
     */
    private Boolean descending;
    private String comeDay;
    private int dateType;
    private int albumType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.yt_photo_list_layout);

        // Missing string extras come back null, and missing int or boolean extras come back as 0
        // or false. The keys must match the launcher's spelling exactly, including "comemDay".
        Bundle bundle = getIntent().getExtras();
        albumClassId = bundle.getString("classId");
        mClassName = bundle.getString("className");
        descending = bundle.getBoolean("Descending");
        comeDay = bundle.getString("comemDay");
        dateType = bundle.getInt("dateType");
        albumType = bundle.getInt("albumType");

        // Paired with unregister in onDestroy, so the subscription lasts exactly as long as the
        // activity.
        EventBus.getDefault().register(this);

        currentTab = initialTab;
        // setupFragment runs before setupViews, so the tab and top bar are in place before the
        // title and error layout are bound.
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
     * Whatever tab is passed, only tab 1 is registered and selected. The argument is only stored
     * in currentTab, which switchTab then sets to 1.
     */
    private void setupFragment(int tab){
        currentTab = tab;
        ViewGroup mContentFrame = (ViewGroup) findViewById(R.id.cloud_photos_content_frame);
        fragmentSwitcher = new TabManager(mContentFrame, this);

        // setup first tab
        String tag = fragmentTag(1);
        // After recreation the fragment manager still holds the fragment under this tag. Reusing
        // it keeps its saved arguments, so new arguments are built only for a fresh fragment.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new MemoryPhotoFragment();

            Bundle searchArgs = new Bundle();
            // These keys are capitalized differently from the intent extras read in onCreate
            // ("ClassId" against "classId"), so renaming one side must not change the other's
            // spelling.
            searchArgs.putString("ClassId", albumClassId);
            searchArgs.putString("ClassName", mClassName);
            searchArgs.putBoolean("Descending", descending);
            searchArgs.putString("comemDay", comeDay);
            searchArgs.putInt("dateType", dateType);
            searchArgs.putInt("albumType", albumType);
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
        if(PlayerState.isDisplayModeTwo())
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        else
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);

        titleView = (TextView) findViewById(R.id.cloud_photo_title);
        // A null class name falls back to a fixed default title.
        String className = mClassName != null ? mClassName : "所选人物";
        titleView.setText(className);
        errorLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        errorLayout.hide();
        // This first refresh listener is replaced by refreshListener when a "showEmpty" event
        // arrives. A later "hide" does not restore it.
        errorLayout.setOnRefreshListener(new MemoryRefreshClickListener(this));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "photo_error_tag")
    public void onEventMainThread(String event) {
        titleView = (TextView) findViewById(R.id.cloud_photo_title);
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }

        // "show" shows the refresh error without touching the title. "showEmpty" shows the empty
        // tip text and image. "hide" makes the title visible and hides the layout. Any other
        // string is ignored.
        if ("show".equals(event)) {
            errorLayout.showRefreshError();
        } else if ("showEmpty".equals(event)) {
            errorLayout.setEmptyTipsTitle(getString(R.string.my_album_empty_tips));
            errorLayout.showErrorImage(R.drawable.empty_tip);
            errorLayout.setOnRefreshListener(refreshListener);
        } else if ("hide".equals(event)) {
            titleView.setVisibility(View.VISIBLE);
            errorLayout.hide();
        }
    }

    private void switchTab(int index) {
        fragmentSwitcher.selectTab(index);
        currentTab = index;
    }

    /**
     * Package-private. Only a MemoryPhotoFragment is refreshed; any other current fragment is left
     * alone, and so is a null one, since instanceof is false for null.
     */
    final void refreshCurrentFragment(){
        BaseFragment currntFm = fragmentSwitcher.getCurrentFragment();
        if(currntFm instanceof MemoryPhotoFragment){
            ((MemoryPhotoFragment) currntFm).refresh();
        }
    }

    private String fragmentTag(int orderId){
        // The tag is the class's simple name plus a fixed text and the order id. It stays the same
        // across recreation, which lets findFragmentByTag return the existing fragment.
        return this.getClass().getSimpleName() + "2131493040_" + orderId;
    }
}
