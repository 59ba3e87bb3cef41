/*
 * Shows one city's photos in a single-tab screen, using the city name and class ids passed in the
 * Intent extras. onCreate copies those extras into fields, registers with the EventBus, builds the
 * one photo fragment tab with the same values as arguments, and then sets up the background, the
 * error/empty layout and the title. The fragment reports its state as strings on the
 * "photo_error_tag" bus tag, and this activity turns them into error, empty or normal views. The
 * refresh listeners call back into refreshFragment to reload the fragment's data. onDestroy
 * unregisters from the bus and releases the top music tip.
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
import com.cn21.ecloud.tv.activity.fragment.YtCityPhotoFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 同城照片列表
 */
public class YtCityListActivity extends BaseActivity{
    private final String TAG = "YtCityListActivity";
    /**
     * Only tab index 1 is ever created or selected.
     */
    private final int defaultTabIndex = 1;
    private TabManager tabManager;
    private int currentTab;
    private TextView titleView;
    private RelativeLayout topMusicContainer;

    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();
    private TopMusicTip topMusicTip = new TopMusicTip();
    private EmptyOrErrLayout emptyLayout;
    private String cityName;
    private String classId;
    private String bigClassId;

    /**
     * Built once with this activity. The "show" and "showEmpty" events put it in place of the
     * refresh listener that initViews sets.
     */
    private ThrottledClickListener errorRefreshListener = new YtCityListToolbarListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_photo_list_layout);
        Bundle extras = getIntent().getExtras();
        // These extras must be read before initTabs, because the fragment arguments are copied
        // from these fields.
        cityName = extras.getString("city_name_tag");
        classId = extras.getString("city_class_id_tag");
        bigClassId = extras.getString("big_class_id");
        EventBus.getDefault().register(this);
        currentTab = defaultTabIndex;
        // initTabs runs before initViews, so emptyLayout and titleView only exist after the
        // fragment has been added.
        initTabs(currentTab);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(topMusicTip != null){
            topMusicTip.release();
        }
    }

    private void initTabs(int defaultTab) {
        currentTab = defaultTab;
        ViewGroup contentView = (ViewGroup)findViewById(R.id.cloud_photos_content_frame);
        tabManager = new TabManager(contentView, this);

        // A tag based on the class name and the content frame id lets an existing fragment be
        // found again after the activity is recreated. A reused fragment keeps its old arguments
        // and is not rebuilt from the current extras.
        String tag = fragmentTag(1);
        BaseFragment fragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(tag);
        if(fragment == null){
            fragment = new YtCityPhotoFragment();

            Bundle bundle = new Bundle();
            bundle.putString("big_class_id",bigClassId);
            bundle.putString("city_name_tag", cityName);
            bundle.putString("city_class_id_tag", classId);
            fragment.setArguments(bundle);
        }
        tabManager.addTab(1, fragment, tag);
        selectTab(1);
        setupTopMusic();
    }

    /**
     * Applies the theme background to the top music bar and attaches the tip to the root layout.
     * topMusicTip.release in onDestroy undoes this.
     */
    private void setupTopMusic(){
        topMusicContainer = (RelativeLayout)findViewById(R.id.top_music_info);
        RelativeLayout mainContainer = (RelativeLayout)findViewById(R.id.root);
        themeHelper.applyTopMusicBackground(topMusicContainer);
        topMusicTip.attach(this,mainContainer,topMusicContainer,null);
    }

    private void initViews(){
        if(PlayerState.isDisplayModeTwo()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
        }else{
            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
        }
        // The layout starts hidden, and bus events show or hide it. Its first refresh listener is
        // YtCityListRefreshClick.
        emptyLayout = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
        emptyLayout.hide();
        emptyLayout.setOnRefreshListener(new YtCityListRefreshClick(this));
        titleView = (TextView)findViewById(R.id.cloud_photo_title);
        titleView.setText(cityName);
    }

    @Subscriber(mode = ThreadMode.MAIN ,tag = "photo_error_tag")
    public void onEventMainThread(String actionString) {
        titleView = (TextView)findViewById(R.id.cloud_photo_title);
        if(!isFinishing()){
            if("show".equals(actionString)){
                // After an error, a refresh click goes to errorRefreshListener from then on. A
                // later "hide" does not bring back the first listener.
                emptyLayout.showRefreshError();
                emptyLayout.setOnRefreshListener(errorRefreshListener);
                return;
            }

            if("showEmpty".equals(actionString)){
                emptyLayout.setEmptyTipsTitle(getString(R.string.my_album_empty_tips));
                emptyLayout.showErrorImage(R.drawable.empty_tip);
                emptyLayout.setOnRefreshListener(errorRefreshListener);
                return;
            }

            if("hide".equals(actionString)){
                titleView.setVisibility(View.VISIBLE);
                emptyLayout.hide();
            }
        }

    }

    private void selectTab(int viewId) {
        tabManager.selectTab(viewId);
        currentTab = viewId;
    }

    /**
     * Only a current fragment of type YtCityPhotoFragment is reloaded. If there is no current
     * fragment, or it is of another type, nothing happens.
     */
    final void refreshFragment(){
        BaseFragment fragment = tabManager.getCurrentFragment();
        if(fragment != null){
            if(fragment instanceof YtCityPhotoFragment){
                ((YtCityPhotoFragment)fragment).loadInitialData();
            }
        }
    }

    private String fragmentTag(int tag) {
        return getClass().getSimpleName() + R.id.cloud_photos_content_frame + "_" + tag;
    }
}
